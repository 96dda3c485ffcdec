// Stand-in for Minecraft's CommandSource: whoever receives the answers of a command.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface CommandSource {
    void sendSystemMessage(Component message);
}
