/*
 * Lets the fold engine work on a server level: reads and writes go to the level at block
 * positions, excluded blocks are reported unmovable and are never overwritten, and launches go to
 * the vortex when there is one.
 */
package jalririo.server;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import jalririo.fold.FoldEngine;

/** The fold engine's world on a server level; launched blocks go to the vortex. */
final class ServerLevelWorld implements FoldEngine.World<BlockState> {
    private final ServerLevel level;
    private final Set<Block> excluded;
    /** Null when the vortex is off: nothing is launched. */
    private final VortexDebris vortex;

    ServerLevelWorld(ServerLevel level, Set<Block> excluded, VortexDebris vortex) {
        this.level = level;
        this.excluded = excluded;
        this.vortex = vortex;
    }

    @Override
    public BlockState get(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z));
    }

    @Override
    public boolean movable(BlockState state) {
        // Air and excluded blocks are both unmovable, so the engine skips them without spending
        // writes.
        return !state.isAir() && !excluded.contains(state.getBlock());
    }

    @Override
    public void set(int x, int y, int z, BlockState state) {
        // Checks the block already standing there, not the new state, so an excluded block cannot
        // be replaced; clear goes through here too and cannot remove one.
        if (!excluded.contains(get(x, y, z).getBlock())) {
            // Flag 3 both updates neighbours and sends the change to clients.
            level.setBlock(new BlockPos(x, y, z), state, 3);
        }
    }

    @Override
    public void clear(int x, int y, int z) {
        set(x, y, z, Blocks.AIR.defaultBlockState());
    }

    @Override
    public int surface(int x, int z) {
        // The heightmap gives the y just above the highest non-air block, so subtracting 1 gives
        // that block's own y.
        return level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
    }

    @Override
    public boolean launch(int x, int y, int z, BlockState state, int layer) {
        // With no vortex this returns false, and the engine then clears the block instead of
        // launching it.
        return vortex != null && vortex.tryLaunch(x, y, z, state, layer);
    }
}
