// Stand-in for Minecraft's Block: a named block type with one state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState state = new BlockState(this);
    private final String name;

    public Block(String name) { this.name = name; }

    public BlockState defaultBlockState() { return state; }

    @Override
    public String toString() { return name; }
}
