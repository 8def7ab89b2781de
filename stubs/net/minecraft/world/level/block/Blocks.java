// Stand-in for Minecraft's Blocks: the block types the add-on and the launcher use.
package net.minecraft.world.level.block;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block("air");
    public static final Block BEDROCK = new Block("bedrock");
    public static final Block BARRIER = new Block("barrier");
    public static final Block STONE = new Block("stone");
    public static final Block DIRT = new Block("dirt");
    public static final Block GRASS_BLOCK = new Block("grass_block");
}
