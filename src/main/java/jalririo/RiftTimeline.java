package jalririo;

import net.minecraft.util.Mth;

/** The rift's timeline, shared by the spell and the client effect. */
public final class RiftTimeline {
    private RiftTimeline() {}

    /** 0 at {@code a} rising linearly to 1 at {@code b}, clamped outside. */
    public static float ramp(float t, float a, float b) {
        return Mth.clamp((t - a) / (b - a), 0f, 1f);
    }

    /** The fold's progress: the engine starts at tick 330 and is flushed from 650. */
    public static float foldProgressLinear(float t) {
        return ramp(t, 330f, 650f);
    }
}
