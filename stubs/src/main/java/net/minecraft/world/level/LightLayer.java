// Stand-in for Minecraft's LightLayer: only block light is computed here.
package net.minecraft.world.level;

/**
 * Minecraft also has SKY.
 */
public enum LightLayer {
    BLOCK
}
