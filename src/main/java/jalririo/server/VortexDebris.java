/*
 * Turns blocks handed to tryLaunch into gravity-free falling-block entities and moves them in a
 * spiral that tightens toward a vertical axis above the target. step nudges each piece through
 * push on a staggered four-tick cycle, letting a piece's radius shrink and its height rise as it
 * ages. A piece is removed when it is absorbed near the axis, expires, or drifts out of the zone.
 * Launching is limited per tick through beginTick and globally by vortexMaxBlocks. close,
 * collapseIntoRift and releaseAll end the swirl, and after either of the last two nothing is
 * tracked any more.
 */
package jalririo.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import jalririo.RiftConfig;
import jalririo.RiftTimeline;
import jalririo.fold.FoldMath;

/** Server-side vortex swirl debris. */
final class VortexDebris {
    /** Each piece is updated once every this many ticks. */
    private static final int UPDATE_EVERY = 4;

    /** Pieces closer to the axis than this may be absorbed. */
    private static final double ABSORB_RADIUS = 2.35;
    /**
     * This caps the extra height above the axis that pieces climb toward; pieces with a starting
     * radius of about 41.8 or more reach the cap.
     */
    private static final double HEIGHT_LIFT_MAX = 3.4;

    private final ServerLevel level;
    private final double axisX;
    private final double axisY;
    private final double axisZ;
    /**
     * Never below 8. Pieces farther than 1.45 times this from the axis are removed.
     */
    private final double zoneRadius;
    private final long seed;

    /**
     * Stores the launch geometry plus seeded per-piece variation (bob, phase, orbit direction and
     * lifetime), so the motion can be recomputed from age alone.
     */
    private static final class Piece {
        final int id;
        final FallingBlockEntity entity;
        final double originY;
        final double radius0;
        final double theta;
        final double bobAmplitude;
        final double phase;
        final double orbitDirection;
        final int holdTicks;
        /**
         * Advances by UPDATE_EVERY only on the piece's update ticks, so it tracks elapsed ticks in
         * steps of four.
         */
        int age;
        Piece(int id, FallingBlockEntity entity, double originY, double radius0, double theta,
                double bobAmplitude, double phase, double orbitDirection, int holdTicks) {
            this.id = id;
            this.entity = entity;
            this.originY = originY;
            this.radius0 = radius0;
            this.theta = theta;
            this.bobAmplitude = bobAmplitude;
            this.phase = phase;
            this.orbitDirection = orbitDirection;
            this.holdTicks = holdTicks;
        }
    }

    private final List<Piece> pieces = new ArrayList<>();
    private boolean closed;
    private int nextId;
    /**
     * Reset only by beginTick, so a caller that skips beginTick leaves the per-tick quota used up.
     */
    private int launchedThisTick;

    VortexDebris(ServerLevel level, Vec3 axis, double zoneRadius, long seed) {
        this.level = level;
        this.axisX = axis.x;
        this.axisY = axis.y;
        this.axisZ = axis.z;
        this.zoneRadius = Math.max(zoneRadius, 8.0);
        this.seed = seed;
    }

    void beginTick() {
        launchedThisTick = 0;
    }

    void close() {
        closed = true;
    }

    /** Returns true only after the block has been successfully converted to falling debris. */
    boolean tryLaunch(int x, int y, int z, BlockState state, int layer) {
        if (closed) return false;
        // Each refusal returns false, leaving the caller to handle the block some other way.
        if (pieces.size() >= RiftConfig.vortexMaxBlocks) return false;
        if (launchedThisTick >= RiftConfig.vortexMaxLaunchPerTick) return false;

        FallingBlockEntity entity;
        try {
            // A failure while creating the entity is treated as a refusal, and nothing is tracked
            // in that case.
            entity = FallingBlockEntity.fall(level, new BlockPos(x, y, z), state);
        } catch (RuntimeException e) {
            return false;
        }
        double dx = x + 0.5 - axisX;
        double dz = z + 0.5 - axisZ;
        // The 0.5 floor avoids dividing by zero for a block right on the axis.
        double r = Math.max(Math.hypot(dx, dz), 0.5);
        double theta = Math.atan2(dz, dx);
        double h1 = FoldMath.hashUnit(seed, x, z);
        double h2 = FoldMath.hashUnit(seed ^ 0x7f4a7c15L, z, y);

        entity.setNoGravity(true);
        // (-dz, dx)/r points along the orbit, sideways to the radius, so pieces start circling
        // gently while drifting upward at 0.045–0.09.
        entity.setDeltaMovement(-dz / r * 0.025, 0.045 + 0.045 * h1, dx / r * 0.025);
        pieces.add(new Piece(nextId++, entity, y, r, theta, 0.08 + 0.24 * h1,
                2.5 * theta + r * 0.09, h2 < 0.5 ? -1.0 : 1.0, 210 + (int) (90.0 * h2)));
        launchedThisTick++;
        return true;
    }

    /** Advances the swirl motion of the pieces due this tick and drops finished ones. */
    void step(int tick) {
        if (pieces.isEmpty()) return;
        double foldStrength = RiftTimeline.ramp(tick, 330.0f, 450.0f);
        double maxSpeed = Math.min(0.68, RiftConfig.vortexMaxSpeed);
        Iterator<Piece> it = pieces.iterator();
        while (it.hasNext()) {
            Piece p = it.next();
            FallingBlockEntity e = p.entity;
            // Removed entities are pruned on every tick, even on ticks that are not a piece's
            // update tick.
            if (e.isRemoved()) {
                it.remove();
                continue;
            }
            // Offsetting by id spreads the pieces over four ticks, so each tick updates about a
            // quarter of them.
            if ((tick + p.id) % UPDATE_EVERY != 0) continue;
            p.age += UPDATE_EVERY;
            double dx = e.getX() - axisX;
            double dz = e.getZ() - axisZ;
            double r = Math.max(Math.hypot(dx, dz), 0.25);
            double progress = FoldMath.smooth(Math.min(1.0, p.age / 190.0));

            // Near the axis, a piece is absorbed once it is past about half its progress. Earlier
            // on, a seeded roll gives it a 22% chance per update.
            if (r < ABSORB_RADIUS && (progress > 0.48
                    || FoldMath.hashUnit(seed ^ 0x51ed27L, p.age, p.id) < 0.22)) {
                e.discard();
                it.remove();
                continue;
            }
            // Pieces are also removed when they reach their lifetime or are thrown beyond 1.45
            // times the zone radius.
            if (p.age >= p.holdTicks || r > zoneRadius * 1.45) {
                e.discard();
                it.remove();
                continue;
            }

            double orbitProgress = Math.min(1.0, p.age / 190.0);
            // At full progress the orbit radius is 3.5% of the starting radius, but never under
            // 0.35.
            double remainingRadius = Math.max(0.35, p.radius0 * (1.0 - 0.965 * progress));
            // Angular speed grows toward the axis: 0.034 at the center and 0.018 at the zone edge.
            double angvel = 0.018 + 0.016 * (1.0 - r / zoneRadius);
            double angle = p.theta + p.orbitDirection * p.age * angvel
                    + 0.11 * Math.sin(p.age * 0.045 + p.phase);
            double targetX = axisX + Math.cos(angle) * remainingRadius;
            double targetZ = axisZ + Math.sin(angle) * remainingRadius;
            // For example, a starting radius of 20 gives a lift of 1.1 + 1.1 = 2.2 above the axis.
            double localLift = Math.min(HEIGHT_LIFT_MAX, 1.1 + p.radius0 * 0.055);
            double startY = p.originY + 0.55;
            double targetY = startY + (axisY + localLift - startY) * progress;
            double bob = p.bobAmplitude * Math.sin(p.age * 0.13 + p.phase) * (1.0 - progress * 0.45);
            double vy = Mth.clamp(((targetY + bob) - e.getY()) * 0.075
                    + 0.018 * Math.cos(p.age * 0.13 + p.phase), -0.16, 0.18);

            double orbitSpeed = (0.10 + 0.12 * foldStrength)
                    * (1.0 - 0.72 * orbitProgress);
            double vx = (targetX - e.getX()) * 0.105 - Math.sin(angle) * orbitSpeed;
            double vz = (targetZ - e.getZ()) * 0.105 + Math.cos(angle) * orbitSpeed;
            Vec3 want = new Vec3(vx, vy, vz);
            Vec3 cur = e.getDeltaMovement();
            // Moves only 28% of the way toward the wanted velocity, which smooths the motion
            // between four-tick updates. The result is then capped at min(0.68, vortexMaxSpeed).
            Vec3 next = cur.add(want.subtract(cur).scale(0.28));
            double speed = next.length();
            if (speed > maxSpeed) next = next.scale(maxSpeed / speed);
            e.push(next.x - cur.x, next.y - cur.y, next.z - cur.z);
        }
    }

    /**
     * Discards all pieces except a small residue, which is handed back to gravity
     * and scattered outward. Residue selection is seeded and therefore deterministic.
     */
    void collapseIntoRift(int requestedResidue) {
        closed = true;
        if (pieces.isEmpty()) return;
        // For example, 200 pieces give round(7.0) = 7, and min(10, 7) = 7 are kept. For 50 pieces,
        // round(1.75) = 2 is raised to the floor of 4.
        int residueCount = Math.min(Math.max(0, requestedResidue),
                Math.min(12, Math.max(4, Math.round(pieces.size() * 0.035f))));
        List<Piece> residue = new ArrayList<>(pieces);
        // The sort key is a seeded hash of id and age, so the same seed and state pick the same
        // residue.
        residue.sort(Comparator.comparingDouble(
                piece -> FoldMath.hashUnit(seed ^ 0x3c79ac492ba7b653L, piece.id, piece.age)));
        List<Piece> keep = residue.subList(0, Math.min(residueCount, residue.size()));
        Set<Integer> keepIds = new HashSet<>();
        for (Piece p : keep) keepIds.add(p.id);

        for (Piece p : pieces) {
            FallingBlockEntity e = p.entity;
            if (e.isRemoved()) continue;
            if (keepIds.contains(p.id)) {
                e.setNoGravity(false);
                double dx = e.getX() - axisX;
                double dz = e.getZ() - axisZ;
                double r = Math.max(Math.hypot(dx, dz), 1.0);
                double jitter = FoldMath.hashUnit(seed ^ 0x9e37L, p.id, p.age);
                double scatter = 0.10 + jitter * 0.17;
                e.setDeltaMovement(e.getDeltaMovement().x + dx / r * scatter,
                        Math.max(e.getDeltaMovement().y, 0.10 + 0.12 * jitter),
                        e.getDeltaMovement().z + dz / r * scatter);
            } else {
                e.discard();
            }
        }
        // Kept residue is no longer tracked, so step and releaseAll leave it to fall under normal
        // gravity.
        pieces.clear();
    }

    void releaseAll(double blast) {
        for (Piece p : pieces) {
            FallingBlockEntity e = p.entity;
            if (e.isRemoved()) continue;
            // A blast of zero or less removes the pieces instead of pushing them.
            if (blast <= 0.0) {
                e.discard();
                continue;
            }
            e.setNoGravity(false);
            double dx = e.getX() - axisX;
            double dz = e.getZ() - axisZ;
            double r = Math.max(Math.hypot(dx, dz), 0.5);
            // The outward push is blast times 0.08 to 0.20, capped at 0.25, and the upward part is
            // 8% of that.
            double k = Math.min(0.25, blast * (0.08 + 0.12 * FoldMath.hashUnit(seed ^ 0x9e37L, p.id, p.age)));
            e.push(dx / r * k, 0.08 * k, dz / r * k);
        }
        pieces.clear();
    }

    /**
     * This counts pieces still tracked, which may include entities removed since the last step.
     */
    int activeCount() {
        return pieces.size();
    }
}
