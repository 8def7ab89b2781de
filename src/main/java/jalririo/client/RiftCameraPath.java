package jalririo.client;

import cyou.rimuru.shootingstardemo.client.fx.a;

import net.minecraft.world.phys.Vec3;

import jalririo.fold.FoldMath;

/** The caster's camera over the rift: pulls back to frame the opening tear, rises over the fold,
 *  holds on the collapse and returns to the caster by tick 920. Eased between keyframes. */
public final class RiftCameraPath implements a.b {
    private static final float[] TICKS = {0f, 40f, 330f, 650f, 700f, 800f, 920f};
    private final Vec3[] eyes;
    private final Vec3[] looks;

    private RiftCameraPath(Vec3[] eyes, Vec3[] looks) {
        this.eyes = eyes;
        this.looks = looks;
    }

    static RiftCameraPath build(Vec3 origin, RiftClientEffect fx) {
        Vec3 side = fx.sideDirection();
        double r = fx.radius();
        // Back far enough that the whole grown tear is in view.
        double back = Math.max(fx.riftHeight(300f), fx.riftWidth(300f));
        Vec3 framed = origin.subtract(side.scale(back)).add(0, 3.0, 0);
        Vec3 high = fx.riftMid(330f).subtract(side.scale(r * 0.9)).add(0, r * 0.6, 0);
        Vec3 hold = fx.riftMid(700f).subtract(side.scale(r * 0.5)).add(0, fx.riftHeight(700f), 0);
        return new RiftCameraPath(
                new Vec3[] {origin, framed, high, high, hold, hold, origin},
                new Vec3[] {fx.riftMid(26f), fx.riftMid(40f), fx.riftMid(330f), fx.riftMid(650f),
                        fx.riftMid(700f), fx.riftMid(800f), fx.riftMid(920f)});
    }

    @Override
    public Vec3 a(float tk) { return at(eyes, tk); }

    @Override
    public Vec3 b(float tk) { return at(looks, tk); }

    private static Vec3 at(Vec3[] keys, float tk) {
        int i = 0;
        while (i < TICKS.length - 2 && tk > TICKS[i + 1]) i++;
        double s = FoldMath.smooth((tk - TICKS[i]) / (TICKS[i + 1] - TICKS[i]));
        return keys[i].lerp(keys[i + 1], s);
    }
}
