package jalririo.fold;

/** Small deterministic helpers shared by the fold engine, the vortex and the shader uniforms. */
public final class FoldMath {
    private FoldMath() {}

    /** Smoothstep of x clamped to 0..1. */
    public static double smooth(double x) {
        double t = Math.max(0.0, Math.min(1.0, x));
        return t * t * (3.0 - 2.0 * t);
    }

    /** A value in [0, 1) that depends only on the seed and the two ints. */
    public static double hashUnit(long seed, int a, int b) {
        long h = seed ^ (a * 0x9E3779B97F4A7C15L) ^ (b * 0xC2B2AE3D27D4EB4FL);
        // splitmix64 finaliser: nearby inputs give unrelated outputs.
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        h ^= h >>> 31;
        return (h >>> 11) * 0x1.0p-53;
    }

    /** The angle, in radians, that turns the fold's sector pattern; the shader gets the same one. */
    public static double sectorPhase(long seed) {
        return hashUnit(seed, 0x5EC7, 0) * 2.0 * Math.PI;
    }

    /** The fold front as a fraction of the radius. The area swept grows with its square, so the
     *  square root keeps the columns coming at an even rate. */
    public static double frontFraction(double progress) {
        return Math.sqrt(Math.max(0.0, Math.min(1.0, progress)));
    }
}
