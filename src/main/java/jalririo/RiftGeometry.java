package jalririo;

/** The tear's orientation and its size over the timeline, shared by server and client. */
public final class RiftGeometry {
    /** Full height and width of the tear, in blocks. */
    private static final float HEIGHT = 24f;
    private static final float WIDTH = 12f;

    private RiftGeometry() {}

    /** The unit horizontal vector {x, z} from origin to target; the yaw's direction when they are
     *  less than a block apart, where the difference says nothing. */
    public static double[] facing(double ox, double oz, double tx, double tz, float yaw) {
        double dx = tx - ox;
        double dz = tz - oz;
        double len = Math.hypot(dx, dz);
        if (len < 1.0) {
            double r = Math.toRadians(yaw);
            return new double[] {-Math.sin(r), Math.cos(r)};
        }
        return new double[] {dx / len, dz / len};
    }

    /** Opens over ticks 4..26 at under half size and grows to full through the distortion. */
    private static float grow(float tk) {
        return RiftTimeline.ramp(tk, 4f, 26f) * (0.45f + 0.55f * RiftTimeline.ramp(tk, 110f, 300f));
    }

    /** 1 until tick 700, down to 0 at the collapse at 745. */
    public static float collapseScale(float tk) {
        return 1f - RiftTimeline.ramp(tk, 700f, 745f);
    }

    public static float height(float tk) { return HEIGHT * grow(tk) * collapseScale(tk); }
    public static float width(float tk) { return WIDTH * grow(tk) * collapseScale(tk); }

    /** The tear stands on the ground at the target, so its middle is half its height up. */
    public static float centerOffsetY(float tk) { return 0.5f * height(tk); }
}
