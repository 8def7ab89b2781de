// Stand-in for Minecraft's Heightmap: the height lookups the add-on uses.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types { WORLD_SURFACE }
}
