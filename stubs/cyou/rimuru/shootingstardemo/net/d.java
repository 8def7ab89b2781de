// Stand-in for the host mod's FX packet: c..e origin, f..h target, i yaw, j seed, m power, n speed.
package cyou.rimuru.shootingstardemo.net;

public record d(int a, int b, double c, double d, double e, double f, double g, double h,
        float i, long j, int[] k, int l, float m, float n) {}
