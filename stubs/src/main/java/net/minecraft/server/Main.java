// Stand-in server that does the host's part: loads the mod from fabric.mod.json, builds a small world, ticks it, runs typed commands.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;

public class Main {
    public static void main(String[] args) throws Exception {
        // Minecraft's Main starts a dedicated server from its settings and saved world. This one
        // loads the mod itself, builds a fixed scene, and then runs each console line as a
        // command, ticking 40 times after each.
        loadMods();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        level.setDayTime(18000);
        level.setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.TORCH.defaultBlockState());
        spawn(level, EntityType.ZOMBIE, 1.5, 64, 0.5);
        Player player = new Player(level, new ItemStack(Items.LANTERN), ItemStack.EMPTY);
        player.setPos(30.5, 64, 0.5);
        level.addFreshEntity(player);
        spawn(level, EntityType.SKELETON, 32.5, 64, 0.5);
        level.setBlockAndUpdate(new BlockPos(0, 64, 30), Blocks.GLOWSTONE.defaultBlockState());
        spawn(level, EntityType.CREEPER, 9.5, 64, 30.5);
        spawn(level, EntityType.SPIDER, -9.5, 64, 30.5);
        tickAndShow(server);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
                tickAndShow(server);
            }
        }
    }

    /** Creates each main entrypoint named in fabric.mod.json and initializes it, as Fabric Loader does. */
    public static void loadMods() throws Exception {
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                // Only main entrypoints run here, each built through a public no-argument
                // constructor, while Fabric Loader also handles other entrypoint kinds, language
                // adapters and field or method references.
                ModInitializer mod = (ModInitializer) Class.forName(entrypoint.getAsString())
                        .getDeclaredConstructor().newInstance();
                mod.onInitialize();
            }
        }
    }

    public static PathfinderMob spawn(ServerLevel level, EntityType<PathfinderMob> type, double x, double y, double z) {
        PathfinderMob mob = new PathfinderMob(type, level);
        mob.setPos(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    /** The simple class names of the mob's goals. */
    public static List<String> goals(PathfinderMob mob) {
        List<String> goals = new ArrayList<>();
        for (WrappedGoal wrapped : mob.goalSelector.getAvailableGoals()) {
            goals.add(wrapped.getGoal().getClass().getSimpleName());
        }
        return goals;
    }

    private static void tickAndShow(MinecraftServer server) {
        for (int i = 0; i < 40; i++) {
            server.tickServer();
        }
        for (Entity entity : server.overworld().getAllEntities()) {
            if (entity instanceof PathfinderMob mob) {
                System.out.printf("%s at %.1f %.1f %.1f, block light %d, goals %s%n",
                        BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()), mob.getX(), mob.getY(), mob.getZ(),
                        mob.level().getBrightness(LightLayer.BLOCK, mob.blockPosition()), goals(mob));
            }
        }
    }
}
