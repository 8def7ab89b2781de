/*
 * Holds the add-on's tunable values as public mutable static fields with their defaults, and turns
 * a cast's power into the fold's radius.
 */
package jalririo;

import java.util.Set;

import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The add-on's settings and their defaults. */
public final class RiftConfig {
    /** Fold radius per unit of the cast's power, and its bounds. */
    private static final int BASE_RADIUS = 64;
    /**
     * Bounds for terrainRadius; a radius outside 16..200 never comes out of it.
     */
    private static final int MIN_RADIUS = 16;
    private static final int MAX_RADIUS = 200;

    private RiftConfig() {}

    /**
     * Not final, so any code can change these at runtime and later reads see the new value.
     */
    public static boolean terrainEnabled = true;
    public static boolean entityPull = true;
    public static boolean vortexEnabled = true;
    public static double visualIntensity = 1.0;

    public static double pitRadiusFraction = 0.18;
    public static int pitDepth = 6;
    public static int shellDepth = 3;
    public static int maxLift = 8;
    public static double foldIntensity = 1.0;
    public static double removeFraction = 0.15;
    public static double columnFraction = 0.6;
    public static double launchFraction = 0.35;
    public static double pitLaunchFraction = 0.5;
    public static int blockWritesPerTick = 512;
    /** Blocks the fold never moves. */
    public static Set<Block> excludedBlocks = Set.of(Blocks.BEDROCK);

    public static double entityPullAcceleration = 0.04;
    public static double entityPullRadius = 48.0;
    public static double entityPullMaxSpeed = 0.6;

    public static double vortexPeelRadius = 24.0;
    public static int vortexMaxBlocks = 200;
    public static int vortexMaxLaunchPerTick = 6;
    public static double vortexMaxSpeed = 0.6;

    /** The fold radius for the cast's power. */
    public static int terrainRadius(float power) {
        // Rounds 64 × power, then clamps: power 0.5 gives 32, power 0.01 rounds to 1 and becomes
        // 16, and power 10 gives 640 and becomes 200.
        return Mth.clamp(Math.round(BASE_RADIUS * power), MIN_RADIUS, MAX_RADIUS);
    }
}
