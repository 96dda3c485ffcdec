// Stand-in for Minecraft's server: one level, the command dispatcher, the console, and the tick.
package net.minecraft.server;

import java.util.List;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer implements CommandSource {
    private final List<ServerLevel> levels = List.of(new ServerLevel());
    private final Commands commands = new Commands(Commands.CommandSelection.DEDICATED, new CommandBuildContext());

    public Iterable<ServerLevel> getAllLevels() {
        return this.levels;
    }

    public ServerLevel overworld() {
        return this.levels.get(0);
    }

    public Commands getCommands() {
        return this.commands;
    }

    /** The console: its answers are printed. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this, Commands.LEVEL_OWNERS);
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
    }

    /**
     * Ticks only the levels and takes no time-budget argument, unlike Minecraft's
     * tickServer(BooleanSupplier).
     */
    public void tickServer() {
        for (ServerLevel level : this.levels) {
            level.tick();
        }
    }
}
