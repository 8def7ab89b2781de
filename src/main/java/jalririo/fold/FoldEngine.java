package jalririo.fold;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Digs the pit and folds the shell around the rift, column by column from the center out.
 * Free of Minecraft types; the result depends only on the terrain, the params and the seed.
 */
public final class FoldEngine<T> {
    /** The blocks the engine works on. */
    public interface World<T> {
        T get(int x, int y, int z);
        /** Not air and not excluded. */
        boolean movable(T state);
        /** Writes the block, unless an excluded one stands there. */
        void set(int x, int y, int z, T state);
        void clear(int x, int y, int z);
        /** The y of the column's highest block. */
        int surface(int x, int z);
        /** Hands the block to the vortex; true when it was taken out of the world. */
        boolean launch(int x, int y, int z, T state, int layer);
    }

    public record Params(int centerX, int centerZ, int radius, int pitRadius, int pitDepth,
            int shellDepth, int slip, int maxLift, double intensity, double removeFraction,
            double columnFraction, double launchFraction, double pitLaunchFraction,
            double peelRadius, long seed) {}

    /** Lobes of the sector pattern around the center. */
    private static final int SECTORS = 5;

    private final World<T> world;
    private final Params p;
    private final double phase;
    /** Column offsets from the center, nearest first. */
    private final List<int[]> columns = new ArrayList<>();
    private int next;

    public FoldEngine(World<T> world, Params p) {
        this.world = world;
        this.p = p;
        this.phase = FoldMath.sectorPhase(p.seed());
        int r = p.radius();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dz * dz <= r * r) columns.add(new int[] {dx, dz});
            }
        }
        columns.sort(Comparator.comparingInt(c -> c[0] * c[0] + c[1] * c[1]));
    }

    public int totalColumns() { return columns.size(); }

    public boolean isFinished() { return next >= columns.size(); }

    /** Processes the next columns within {@code front} of the center, starting no new one once
     *  {@code budget} block writes were spent in this call. */
    public void advance(double front, int budget) {
        int spent = 0;
        while (next < columns.size() && spent < budget) {
            int[] c = columns.get(next);
            double d = Math.hypot(c[0], c[1]);
            if (d > front) return;
            int x = p.centerX() + c[0];
            int z = p.centerZ() + c[1];
            spent += d < p.pitRadius() ? dig(x, z) : fold(x, z, c[0], c[1], d);
            next++;
        }
    }

    /** Removes the column's top pitDepth blocks, some of them into the vortex. */
    private int dig(int x, int z) {
        int writes = 0;
        int top = world.surface(x, z);
        for (int i = 0; i < p.pitDepth(); i++) {
            int y = top - i;
            T s = world.get(x, y, z);
            if (!world.movable(s)) continue;
            if (!(hash(1, x, y, z) < p.pitLaunchFraction() && world.launch(x, y, z, s, i))) world.clear(x, y, z);
            writes++;
        }
        return writes;
    }

    /** Lifts and slides the column's shell toward the rift, or removes part of it. */
    private int fold(int x, int z, int dx, int dz, double d) {
        // 1 at the pit's rim, 0 at the fold's rim.
        double near = 1.0 - (d - p.pitRadius()) / Math.max(1.0, p.radius() - p.pitRadius());
        double sector = 0.5 + 0.5 * Math.cos(SECTORS * Math.atan2(dz, dx) + phase);
        int lift = hash(2, x, 0, z) < p.columnFraction()
                ? (int) Math.round(p.maxLift() * p.intensity() * near * sector) : 0;
        // Blocks slide inward but stop at the pit's rim, so they pile up around it.
        double to = Math.max(p.pitRadius(), d - p.slip() * near) / d;
        int tx = p.centerX() + (int) Math.round(dx * to);
        int tz = p.centerZ() + (int) Math.round(dz * to);
        int writes = 0;
        int top = world.surface(x, z);
        for (int i = 0; i < p.shellDepth(); i++) {
            int y = top - i;
            T s = world.get(x, y, z);
            if (!world.movable(s)) continue;
            if (hash(3, x, y, z) < p.removeFraction()) {
                if (!(d <= p.peelRadius() && hash(4, x, y, z) < p.launchFraction() && world.launch(x, y, z, s, i))) {
                    world.clear(x, y, z);
                }
                writes++;
            } else if (lift != 0 || tx != x || tz != z) {
                world.clear(x, y, z);
                world.set(tx, y + lift, tz, s);
                writes += 2;
            }
        }
        return writes;
    }

    /** A per-block draw in [0, 1) for one of the engine's choices. */
    private double hash(int choice, int x, int y, int z) {
        return FoldMath.hashUnit(p.seed() + 31L * y + 7919L * choice, x, z);
    }
}
