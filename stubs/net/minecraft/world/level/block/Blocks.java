// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block();
    public static final Block BEDROCK = new Block();
    public static final Block STONE = new Block();
    public static final Block DIRT = new Block();
    public static final Block GRASS_BLOCK = new Block();
}
