// Stand-in for Minecraft's FallingBlockEntity: a block out of the level until it lands.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FallingBlockEntity extends Entity {
    private final BlockState state;

    private FallingBlockEntity(ServerLevel level, Vec3 pos, BlockState state) {
        super(level, pos);
        this.state = state;
    }

    public static FallingBlockEntity fall(ServerLevel level, BlockPos pos, BlockState state) {
        // Always leaves air, while Minecraft leaves the state's fluid, such as water for a
        // waterlogged block.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        FallingBlockEntity e = new FallingBlockEntity(level, new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5), state);
        level.addFreshEntity(e);
        return e;
    }

    @Override
    protected void land() {
        if (isNoGravity()) return;
        level().setBlock(BlockPos.containing(position()), state, 3);
        discard();
    }
}
