// Stand-in for Minecraft's CommandSourceStack: who runs a command, on which server, and where its answers go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final CommandSource source;
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(CommandSource source, MinecraftServer server, int permissionLevel) {
        this.source = source;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return this.permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    /**
     * Ignores broadcastToAdmins, unlike Minecraft.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        this.source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        // A text prefix marks failures; Minecraft styles them red instead.
        this.source.sendSystemMessage(Component.literal("[failure] " + message.getString()));
    }
}
