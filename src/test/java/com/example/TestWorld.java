/*
 * Wraps a stub server and its overworld so tests can place blocks, spawn mobs and players at
 * height 0, tick, read block light and run commands with or without operator rights. configAtStart
 * is static and only the first instance in a run sets it; every instance resets the config file
 * and the time of day.
 */
package com.example;

import com.example.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;

/** The mod started once as the host starts it, then for each test the default config and a new server at night. */
public class TestWorld {
    public static final Path CONFIG = Path.of("config", "photophobicmobs.json");
    private static String configAtStart;

    public final MinecraftServer server = new MinecraftServer();
    /**
     * Field initialisers run in order, so server exists before this reads its overworld.
     */
    public final ServerLevel level = this.server.overworld();
    public final List<String> answers = new ArrayList<>();

    public TestWorld() throws Exception {
        // Only the first world deletes the file and starts the mod, so configAtStart holds what
        // that start wrote.
        if (configAtStart == null) {
            Files.deleteIfExists(CONFIG);
            Main.loadMods();
            configAtStart = Files.readString(CONFIG);
        }
        // Every world deletes the file and reloads, so each test starts from defaults whatever the
        // last one saved.
        Files.deleteIfExists(CONFIG);
        ModConfig.load();
        // 18000 is midnight in Minecraft's day cycle.
        this.level.setDayTime(18000);
    }

    public static String configAtStart() {
        return configAtStart;
    }

    public PathfinderMob spawn(EntityType<PathfinderMob> type, double x, double z) {
        return Main.spawn(this.level, type, x, 0, z);
    }

    public Player player(ItemStack mainHand, ItemStack offhand, double x, double z) {
        Player player = new Player(this.level, mainHand, offhand);
        player.setPos(x, 0, z);
        this.level.addFreshEntity(player);
        return player;
    }

    public void place(Block block, int x, int z) {
        this.level.setBlockAndUpdate(new BlockPos(x, 0, z), block.defaultBlockState());
    }

    /**
     * Block light only; sky light is not counted.
     */
    public int light(PathfinderMob mob) {
        return this.level.getBrightness(LightLayer.BLOCK, mob.blockPosition());
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.server.tickServer();
        }
    }

    /** Runs a command line as an operator; its answers are kept in {@link #answers}. */
    public void run(String command) {
        this.run(command, Commands.LEVEL_GAMEMASTERS);
    }

    /** Runs a command line as a player who is not an operator. */
    public void runAsPlayer(String command) {
        // Level 0 fails every hasPermission check for level 1 or more, such as LEVEL_GAMEMASTERS.
        this.run(command, 0);
    }

    private void run(String command, int permissionLevel) {
        // Cleared first, so answers hold only this command's messages; a refused or unparsed line
        // arrives as one answer with the [failure] prefix, not as an exception.
        this.answers.clear();
        CommandSourceStack source = new CommandSourceStack(message -> this.answers.add(message.getString()),
                this.server, permissionLevel);
        this.server.getCommands().performPrefixedCommand(source, command);
    }

    public static List<String> goals(PathfinderMob mob) {
        return Main.goals(mob);
    }

    /** Whether the mob has left the spot it was spawned on. */
    public static boolean moved(PathfinderMob mob, double x, double z) {
        // Exact comparison: any shift from the spawn spot counts.
        return mob.getX() != x || mob.getZ() != z;
    }
}
