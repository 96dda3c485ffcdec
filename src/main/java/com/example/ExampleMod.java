/*
 * Sets up the mod on startup: it loads the shared ModConfig, hooks entity loading so each
 * pathfinding mob's light-related goals match the configured mob lists, and registers the
 * /photophobic command tree that edits those lists. All state lives in the ModConfig instance
 * returned by ModConfig.get(). The load hook handles mobs as they come in, while
 * applyGoalsToLoadedMobs runs the same check over every mob already loaded; the add, remove and
 * reload subcommands for mobs call it so a config change reaches existing mobs at once. Each of
 * the two registrations is attempted on its own, so a failure in one does not stop the other.
 */
package com.example;

import com.example.ai.AttractToLightGoal;
import com.example.ai.FleeFromLightGoal;
import com.example.config.ModConfig;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.WrappedGoal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry class; its static members (logger, mod id, goal reapplication, id helper) are used without
 * an instance.
 */
public class ExampleMod implements ModInitializer {
    /**
     * Used both as the logger name and as the namespace that id() puts in front of every path.
     */
    public static final String MOD_ID = "photophobicmobs";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Photophobic Mobs Mod...");
        ModConfig.get(); // Chargement de la configuration

        // Le try/catch évite un crash sur NeoForge si l'extra Fabric API
        // n'est pas présent.
        try {
            registerEntityLoadEvent();
        } catch (Throwable t) {
            LOGGER.warn(
                    "[Photophobic Mobs] Could not register ServerEntityEvents (Forgified Fabric API / Connector Extras required on NeoForge): "
                            + t.getMessage());
        }

        // Kept in its own try so the commands are still registered when the entity event could not
        // be.
        try {
            registerCommands();
        } catch (Throwable t) {
            LOGGER.warn("[Photophobic Mobs] Could not register CommandRegistrationCallback: " + t.getMessage());
        }
    }

    /**
     * The listener body repeats the per-mob logic of applyGoalsToLoadedMobs line for line; a
     * change to one must be copied to the other or the two paths will disagree.
     */
    private void registerEntityLoadEvent() {
        // Injection du Goal lors du chargement d'une entité
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            // Entities that are not PathfinderMob are skipped entirely, so they never get or lose
            // these goals.
            if (entity instanceof PathfinderMob mob) {
                // Config is read on each load, so list edits apply to every mob loaded afterwards
                // without restarting.
                ModConfig config = ModConfig.get();
                boolean isFleeMob = config.isFleeMob(mob.getType());
                boolean isAttractMob = config.isAttractMob(mob.getType());

                boolean hasFleeGoal = false;
                boolean hasAttractGoal = false;

                // Iterates over a copy because removeGoal changes the selector's goal set inside
                // the loop; looping over the live set while removing from it would disturb the
                // iteration.
                List<WrappedGoal> availableGoals = new ArrayList<>(mob.goalSelector.getAvailableGoals());
                for (WrappedGoal wrapped : availableGoals) {
                    // Goals are matched with instanceof, so subclasses of either goal are also
                    // treated as that goal.
                    if (wrapped.getGoal() instanceof FleeFromLightGoal) {
                        // A goal whose mob type is no longer listed is stripped here, which is how
                        // a removal from the config takes effect on a mob that already carries the
                        // goal.
                        if (!isFleeMob) {
                            mob.goalSelector.removeGoal(wrapped.getGoal());
                        } else {
                            hasFleeGoal = true;
                        }
                    } else if (wrapped.getGoal() instanceof AttractToLightGoal) {
                        if (!isAttractMob) {
                            mob.goalSelector.removeGoal(wrapped.getGoal());
                        } else {
                            hasAttractGoal = true;
                        }
                    }
                }

                // The else-if means one pass adds at most one goal: a type in both lists with
                // neither goal gets only the flee goal on the first pass, and on a later pass
                // hasFleeGoal is true, so the attract goal is added then. Flee uses priority 1 and
                // attract priority 4; in a GoalSelector the lower number wins when goals compete.
                if (isFleeMob && !hasFleeGoal) {
                    mob.goalSelector.addGoal(1, new FleeFromLightGoal(mob));
                } else if (isAttractMob && !hasAttractGoal) {
                    mob.goalSelector.addGoal(4, new AttractToLightGoal(mob));
                }
            }
        });
    }

    /**
     * Runs the same reconciliation as the load listener over every entity in every loaded level,
     * for the commands that change mob lists or reload the config; a null server is ignored.
     */
    public static void applyGoalsToLoadedMobs(MinecraftServer server) {
        if (server == null)
            return;
        // Config is read once and used for the whole pass.
        ModConfig config = ModConfig.get();

        for (ServerLevel level : server.getAllLevels()) {
            // Covers only entities currently loaded; unloaded mobs are handled by the load
            // listener when they come back.
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof PathfinderMob mob) {
                    boolean isFleeMob = config.isFleeMob(mob.getType());
                    boolean isAttractMob = config.isAttractMob(mob.getType());

                    boolean hasFleeGoal = false;
                    boolean hasAttractGoal = false;

                    List<WrappedGoal> availableGoals = new ArrayList<>(mob.goalSelector.getAvailableGoals());
                    for (WrappedGoal wrapped : availableGoals) {
                        if (wrapped.getGoal() instanceof FleeFromLightGoal) {
                            if (!isFleeMob) {
                                mob.goalSelector.removeGoal(wrapped.getGoal());
                            } else {
                                hasFleeGoal = true;
                            }
                        } else if (wrapped.getGoal() instanceof AttractToLightGoal) {
                            if (!isAttractMob) {
                                mob.goalSelector.removeGoal(wrapped.getGoal());
                            } else {
                                hasAttractGoal = true;
                            }
                        }
                    }

                    if (isFleeMob && !hasFleeGoal) {
                        mob.goalSelector.addGoal(1, new FleeFromLightGoal(mob));
                    } else if (isAttractMob && !hasAttractGoal) {
                        mob.goalSelector.addGoal(4, new AttractToLightGoal(mob));
                    }
                }
            }
        }
    }

    /**
     * Builds a single /photophobic root; every subcommand except list requires gamemaster
     * permission level, so any player can run list.
     */
    private void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Each id argument is a greedy string, so it takes the rest of the input, spaces
            // included, and goes through ModConfig.cleanId before any lookup.
            dispatcher.register(Commands.literal("photophobic")
                    .then(Commands.literal("addflee")
                            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                            .then(Commands.argument("mobId", StringArgumentType.greedyString())
                                    .executes(context -> {
                                        String rawMobId = StringArgumentType.getString(context, "mobId");
                                        String mobId = ModConfig.cleanId(rawMobId);
                                        // addFleeMob reports false when the id is already listed;
                                        // in that case no goal pass runs and the player gets a
                                        // failure message instead.
                                        boolean added = ModConfig.get().addFleeMob(mobId);
                                        if (added) {
                                            // Reapplies goals at once so mobs of the added type
                                            // that are already loaded start fleeing without having
                                            // to reload.
                                            applyGoalsToLoadedMobs(context.getSource().getServer());
                                            // The message is built through a supplier, and the
                                            // true flag lets the success also be broadcast to
                                            // other operators as admin feedback.
                                            context.getSource().sendSuccess(
                                                    () -> Component.literal(
                                                            "§a[Photophobic Mobs] " + mobId
                                                                    + " added to fleeing mobs list!"),
                                                    true);
                                        } else {
                                            context.getSource().sendFailure(
                                                    Component.literal("§c[Photophobic Mobs] " + mobId
                                                            + " is already in the fleeing mobs list!"));
                                        }
                                        // The command result is 1 on both branches; success or
                                        // failure is shown only through the message.
                                        return 1;
                                    })))
                    .then(Commands.literal("removeflee")
                            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                            .then(Commands.argument("mobId", StringArgumentType.greedyString())
                                    .executes(context -> {
                                        String rawMobId = StringArgumentType.getString(context, "mobId");
                                        String mobId = ModConfig.cleanId(rawMobId);
                                        boolean removed = ModConfig.get().removeFleeMob(mobId);
                                        if (removed) {
                                            // After a removal the pass strips FleeFromLightGoal
                                            // from loaded mobs of that type, through the removal
                                            // branch of the loop.
                                            applyGoalsToLoadedMobs(context.getSource().getServer());
                                            context.getSource().sendSuccess(
                                                    () -> Component.literal(
                                                            "§a[Photophobic Mobs] " + mobId
                                                                    + " removed from fleeing mobs list!"),
                                                    true);
                                        } else {
                                            context.getSource().sendFailure(
                                                    Component.literal(
                                                            "§c[Photophobic Mobs] " + mobId + " not found in the list!"));
                                        }
                                        return 1;
                                    })))
                    .then(Commands.literal("addattract")
                            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                            .then(Commands.argument("mobId", StringArgumentType.greedyString())
                                    .executes(context -> {
                                        String rawMobId = StringArgumentType.getString(context, "mobId");
                                        String mobId = ModConfig.cleanId(rawMobId);
                                        // Same flow as addflee, but for the attract list; the
                                        // reapplication adds AttractToLightGoal to loaded mobs
                                        // that qualify.
                                        boolean added = ModConfig.get().addAttractMob(mobId);
                                        if (added) {
                                            applyGoalsToLoadedMobs(context.getSource().getServer());
                                            context.getSource().sendSuccess(
                                                    () -> Component.literal(
                                                            "§a[Photophobic Mobs] " + mobId
                                                                    + " added to attracted mobs list!"),
                                                    true);
                                        } else {
                                            context.getSource().sendFailure(
                                                    Component.literal("§c[Photophobic Mobs] " + mobId
                                                            + " is already in the attracted mobs list!"));
                                        }
                                        return 1;
                                    })))
                    .then(Commands.literal("removeattract")
                            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                            .then(Commands.argument("mobId", StringArgumentType.greedyString())
                                    .executes(context -> {
                                        String rawMobId = StringArgumentType.getString(context, "mobId");
                                        String mobId = ModConfig.cleanId(rawMobId);
                                        // After removal the reapplication pass drops
                                        // AttractToLightGoal from loaded mobs of that type.
                                        boolean removed = ModConfig.get().removeAttractMob(mobId);
                                        if (removed) {
                                            applyGoalsToLoadedMobs(context.getSource().getServer());
                                            context.getSource().sendSuccess(
                                                    () -> Component.literal(
                                                            "§a[Photophobic Mobs] " + mobId
                                                                    + " removed from attracted mobs list!"),
                                                    true);
                                        } else {
                                            context.getSource().sendFailure(
                                                    Component.literal(
                                                            "§c[Photophobic Mobs] " + mobId + " not found in the list!"));
                                        }
                                        return 1;
                                    })))
                    .then(Commands.literal("addlight")
                            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                            .then(Commands.argument("itemId", StringArgumentType.greedyString())
                                    .executes(context -> {
                                        String rawItemId = StringArgumentType.getString(context, "itemId");
                                        // Nettoyage de l'ID
                                        String itemId = ModConfig.cleanId(rawItemId);
                                        // Changing the light item list does not change which mobs
                                        // have which goals, so unlike the mob subcommands no
                                        // reapplication pass follows.
                                        boolean added = ModConfig.get().addLightItem(itemId);
                                        if (added) {
                                            context.getSource().sendSuccess(
                                                    () -> Component
                                                            .literal("§a[Photophobic Mobs] " + itemId
                                                                    + " added to light items list!"),
                                                    true);
                                        } else {
                                            context.getSource().sendFailure(
                                                    Component.literal("§c[Photophobic Mobs] " + itemId
                                                            + " is already in the light items list!"));
                                        }
                                        return 1;
                                    })))
                    .then(Commands.literal("removelight")
                            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                            .then(Commands.argument("itemId", StringArgumentType.greedyString())
                                    .executes(context -> {
                                        String rawItemId = StringArgumentType.getString(context, "itemId");
                                        // Nettoyage de l'ID
                                        String itemId = ModConfig.cleanId(rawItemId);
                                        // removeLightItem reports false when the id is not listed,
                                        // which selects the failure message below.
                                        boolean removed = ModConfig.get().removeLightItem(itemId);
                                        if (removed) {
                                            context.getSource().sendSuccess(
                                                    () -> Component
                                                            .literal("§a[Photophobic Mobs] " + itemId
                                                                    + " removed from light items list!"),
                                                    true);
                                        } else {
                                            context.getSource().sendFailure(
                                                    Component.literal("§c[Photophobic Mobs] " + itemId
                                                            + " not found in the list!"));
                                        }
                                        return 1;
                                    })))
                    .then(Commands.literal("list")
                            .executes(context -> {
                                // Reads the public list fields straight off the config; an empty
                                // list joins to an empty string, so only the label is shown.
                                ModConfig cfg = ModConfig.get();
                                // The false flag keeps these lines with the caller instead of
                                // broadcasting them to operators.
                                context.getSource().sendSuccess(
                                        () -> Component.literal("§e--- Photophobic Mobs Configuration ---"),
                                        false);
                                context.getSource().sendSuccess(
                                        () -> Component.literal(
                                                "§bFleeing Mobs: §f" + String.join(", ", cfg.fleeMobIds)),
                                        false);
                                context.getSource().sendSuccess(
                                        () -> Component.literal(
                                                "§dAttracted Mobs: §f" + String.join(", ", cfg.attractMobIds)),
                                        false);
                                context.getSource()
                                        .sendSuccess(
                                                () -> Component
                                                        .literal("§6Light Items: §f"
                                                                + String.join(", ", cfg.lightItemIds)),
                                                false);
                                return 1;
                            }))
                    .then(Commands.literal("reload")
                            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                            .executes(context -> {
                                // Re-reads the configuration before the pass below, so the pass
                                // sees the reloaded lists.
                                ModConfig.load();
                                // Reconciles loaded mobs with the reloaded lists, adding or
                                // removing goals as the new lists require.
                                applyGoalsToLoadedMobs(context.getSource().getServer());
                                context.getSource().sendSuccess(
                                        () -> Component
                                                .literal("§a[Photophobic Mobs] Configuration reloaded successfully!"),
                                        true);
                                return 1;
                            })));
        });
    }

    /**
     * Puts a path under this mod's namespace, for example id("torch") gives photophobicmobs:torch.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
