// Stand-in for Minecraft's Entity: position, motion with gravity and ground, removal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId;
    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final ServerLevel level;
    private Vec3 pos;
    private Vec3 motion = Vec3.ZERO;
    private boolean noGravity;
    private boolean removed;
    public float yRot;
    public boolean passenger;

    public Entity(ServerLevel level, Vec3 pos) {
        this.level = level;
        this.pos = pos;
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public ServerLevel level() { return level; }
    public Vec3 position() { return pos; }
    public double getX() { return pos.x; }
    public double getY() { return pos.y; }
    public double getZ() { return pos.z; }
    protected double eyeHeight() { return 0.0; }
    public Vec3 getEyePosition() { return pos.add(0, eyeHeight(), 0); }
    public float getYRot() { return yRot; }
    public boolean isPassenger() { return passenger; }
    public Vec3 getDeltaMovement() { return motion; }
    public void setDeltaMovement(Vec3 v) { motion = v; }
    public void setDeltaMovement(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public void push(double x, double y, double z) { motion = motion.add(x, y, z); }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }

    /** Moves by the motion; an entity falling into a block stands on it and loses speed to friction. */
    public void tick() {
        // Every entity gets gravity and ground checks here, while Minecraft's base tick does not
        // move the entity.
        if (!noGravity) motion = motion.add(0, -0.08, 0);
        pos = pos.add(motion);
        BlockPos at = BlockPos.containing(pos);
        // Landing tests only the block containing the new position and uses fixed 0.6 friction,
        // with no collision boxes.
        if (motion.y <= 0 && !level.getBlockState(at).isAir()) {
            pos = new Vec3(pos.x, at.getY() + 1, pos.z);
            motion = new Vec3(motion.x * 0.6, 0, motion.z * 0.6);
            land();
        }
    }

    protected void land() {}
}
