/*
 * Drives a client-side rift effect from a single effect payload, keyed to a tick value that runs
 * up to 920. `start` wraps the payload in a `d`, registers the effect and, for the caster with
 * cutscenes enabled, plays a camera path built from it. Each frame, the pass method turns the tick
 * into timeline weights and adds one "rift_world" shader pass, calling `updatePocket` first so the
 * pocket blend and latched side are current. The integer-tick method plays sounds, labels and
 * shakes at fixed ticks, the overlay method draws the tint and flash, and `h` resets the shared
 * pocket state.
 */
package jalririo.client;

import cyou.rimuru.shootingstardemo.client.fx.o;
import cyou.rimuru.shootingstardemo.client.render.e;
import cyou.rimuru.shootingstardemo.client.render.f;
import cyou.rimuru.shootingstardemo.net.d;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import jalririo.PocketTracker;
import jalririo.RiftConfig;
import jalririo.RiftGeometry;
import jalririo.RiftSounds;
import jalririo.RiftTimeline;
import jalririo.fold.FoldMath;
import jalririo.net.RiftFxPayload;

/**
 * Client-side rift effect: world shader pass, screen tint and flash, sounds,
 * caster labels and camera shakes over a timeline that ends at tick 920.
 */
public final class RiftClientEffect extends o {
    /**
     * Colour of the tint wash drawn in the overlay method, scaled by the timeline wash and by
     * distance.
     */
    private static final int VIGNETTE = 0x1A0A3A;
    private final RiftFxPayload fx;
    private final boolean caster;
    private final boolean terrain;
    private final int terrainRadius;
    private final Vec3 side;
    private final Vec3 lateral;
    private final double phase;
    private final float seedUnit;
    private final int bandWidth;
    private final int pitRadius;
    /**
     * Ticks at which ripple rings are emitted, in ascending order, computed once in the
     * constructor.
     */
    private final List<Integer> rippleStarts = new ArrayList<>();
    private final PocketTracker tracker = new PocketTracker();
    /**
     * A value of -1 means no frame has been processed yet, so the first `updatePocket` call uses a
     * zero time step.
     */
    private float lastTk = -1f;
    private float pocketBlend;
    /**
     * Side of the rift (-1 or 1) on which the pocket was last entered; it holds its value after
     * leaving so the shader keeps that side while the blend fades out.
     */
    private double latchedSide = -1.0;

    private RiftClientEffect(RiftFxPayload fx, d synthetic) {
        super(synthetic);
        this.fx = fx;
        Minecraft mc = Minecraft.getInstance();
        // This is false when there is no local player, so labels and the cinematic are skipped.
        caster = mc.player != null && mc.player.getId() == fx.casterId();
        // bit 0 of the flags: terrain folding enabled
        terrain = (fx.flags() & 1) != 0;
        terrainRadius = fx.terrainRadius();
        double[] facing = RiftGeometry.facing(o.x, o.z, p.x, p.z, fx.yaw());
        side = new Vec3(facing[0], 0, facing[1]);
        // This is `side` turned a quarter turn in the horizontal plane, so its dot product with
        // `side` is zero; for example, side (1,0,0) gives lateral (0,0,1).
        lateral = new Vec3(-side.z, 0, side.x);
        phase = FoldMath.sectorPhase(fx.seed());
        // This keeps the low 16 bits of the seed, scaled to 0..1; a low part of 0xFFFF gives 1.0
        // and 0 gives 0.0.
        seedUnit = (fx.seed() & 0xFFFFL) / 65535f;
        // For example, a radius of 28 gives 28/7 = 4, which is raised to the floor of 6, and a
        // radius of 70 gives 10.
        bandWidth = Math.max(6, terrainRadius / 7);
        // The configured fraction of the radius is rounded and kept within 4..16 however small or
        // large the radius is.
        pitRadius = Mth.clamp(Math.round(terrainRadius * (float) RiftConfig.pitRadiusFraction), 4, 16);
        // The step between ripples is a lerp from 30 to 12 driven by the ramp value at t,
        // truncated to an int; where the ramp is 0 the ticks run 110, 140, and so on, and as it
        // rises the spacing tightens toward 12, ending before 700.
        for (int t = 110; t < 700; t += (int) Mth.lerp(RiftTimeline.ramp(t, 110f, 300f), 30f, 12f)) {
            rippleStarts.add(t);
        }
    }

    /**
     * The preload happens before the effect is registered, and the cinematic is built from the
     * registered effect's `e()` together with the effect itself.
     */
    static void start(RiftFxPayload fx) {
        ClientBridge.preloadSpaceImage();
        d synthetic = new d(
                fx.skillIndex(), fx.casterId(),
                fx.originX(), fx.originY(), fx.originZ(),
                fx.targetX(), fx.targetY(), fx.targetZ(),
                fx.yaw(), fx.seed(), new int[0], 0, fx.power(), fx.speed());
        RiftClientEffect effect = new RiftClientEffect(fx, synthetic);
        ClientBridge.addEffect(effect);
        if (effect.caster && ClientBridge.cutscenesEnabled()) {
            ClientBridge.playCinematic(RiftCameraPath.build(effect.e(), effect));
        }
    }

    Vec3 sideDirection() { return side; }
    int radius() { return terrainRadius; }
    float riftHeight(float tk) { return RiftGeometry.height(tk); }
    float riftWidth(float tk) { return RiftGeometry.width(tk); }
    float collapseScale(float tk) { return RiftGeometry.collapseScale(tk); }
    Vec3 riftMid(float tk) {
        return p.add(0, RiftGeometry.centerOffsetY(tk), 0);
    }

    /**
     * For example, a radius of 50 gives 50 × 0.6 + 20 = 50 blocks.
     */
    private double shockReach() {
        return terrainRadius * 0.6 + 20.0;
    }

    @Override
    public void a(cyou.rimuru.shootingstardemo.client.fx.d ctx, List<e> passes) {
        float tk = c(ctx);
        // Outside ticks 2..920 no pass is added and the pocket state is not updated.
        if (tk < 2f || tk > 920f) {
            return;
        }
        float h = riftHeight(tk);
        float w = riftWidth(tk);
        float cs = collapseScale(tk);
        float open = RiftTimeline.ramp(tk, 4f, 26f);
        float veil = RiftTimeline.ramp(tk, 110f, 300f)
                * (1f - RiftTimeline.ramp(tk, 760f, 860f));
        float rings = RiftTimeline.ramp(tk, 600f, 700f)
                * (1f - RiftTimeline.ramp(tk, 745f, 752f));
        float flash = flashAt(tk);
        float foldFront = (float) (terrainRadius * FoldMath.frontFraction(RiftTimeline.foldProgressLinear(tk)));
        float foldRise = RiftTimeline.ramp(tk, 310f, 360f)
                * (1f - RiftTimeline.ramp(tk, 785f, 900f));
        float rupture = RiftTimeline.ramp(tk, 110f, 170f)
                * (1f - RiftTimeline.ramp(tk, 715f, 745f));
        float shockRadius = 0f, shockIntensity = 0f;
        // The shock starts at tick 745; the smoothed fraction reaches its end at tick 830, when
        // (tk - 745)/85 equals 1, and intensity drops toward 0.15 of its peak as the ring grows
        // before the later fade.
        if (tk >= 745f) {
            float u = (float) FoldMath.smooth((tk - 745f) / 85.0);
            shockRadius = (float) (shockReach() * u);
            shockIntensity = (1f - 0.85f * u) * RiftTimeline.ramp(tk, 745f, 748f)
                    * (1f - RiftTimeline.ramp(tk, 830f, 890f));
        }
        float jet = RiftTimeline.ramp(tk, 745f, 749f)
                * (1f - RiftTimeline.ramp(tk, 815f, 910f));
        float crackLen = 1.55f * RiftTimeline.ramp(tk, 745f, 790f);
        float crackAlpha = RiftTimeline.ramp(tk, 745f, 749f)
                * (1f - RiftTimeline.ramp(tk, 835f, 915f));
        float breach = Math.max(0f, tk - 745f) / 20f;
        float[] ripples = {-1f, -1f, -1f, -1f};
        int slot = 0;
        // This walks from the newest ripple back, so the most recent emitted rings fill the four
        // slots first; ticks in the future are skipped, and slots left at -1 mark unused entries.
        for (int i = rippleStarts.size() - 1; i >= 0 && slot < 4; i--) {
            int start = rippleStarts.get(i);
            if (start > tk) {
                continue;
            }
            // For example, a ripple that started 10 ticks ago has radius 3 + 18 = 21; the cap is
            // 0.9 of the radius clamped to 24..90, so a radius of 50 allows rings up to 45.
            float r = 3f + (tk - start) * 1.8f;
            if (r <= Mth.clamp(terrainRadius * 0.9, 24.0, 90.0)) {
                ripples[slot++] = r;
            }
        }
        float glow = RiftTimeline.ramp(tk, 745f, 757f)
                * (1f - RiftTimeline.ramp(tk, 805f, 902f));

        // When nothing would be visible, no pass is added and `updatePocket` is skipped, so
        // `lastTk` keeps its old value and the 4-tick cap on dt limits the jump when passes
        // resume.
        boolean needPass = tracker.isInside()
                || jet > 0.001f
                || crackAlpha > 0.001f
                || (h > 0.5f && w > 0.02f && cs > 0.002f)
                || foldRise > 0.001f
                || shockIntensity > 0.001f
                || rupture > 0.001f
                || glow > 0.001f;
        if (!needPass) {
            return;
        }

        updatePocket(ctx, tk, h, w, cs);
        // The pocket contribution also scales with the collapse scale, so it shrinks as `cs` falls
        // toward zero.
        float pocketAmt = pocketBlend * RiftTimeline.ramp(cs, 0f, 0.35f);
        // while the pocket is blended in, keep the side latched on entry
        double pocketSide = pocketBlend > 0.01f
                ? latchedSide
                : (ctx.c().subtract(riftMid(tk)).dot(side) < 0 ? -1.0 : 1.0);
        float holeRadius = 100f * cs;
        // For example, cs = 1 gives a pull of 600 and cs = 0 gives 600 × 0.35 = 210.
        float pull = 600f * (0.35f + 0.65f * cs);

        Vec3 rc = ctx.a(riftMid(tk));
        Vec3 gc = ctx.a(p);
        float intensity = (float) RiftConfig.visualIntensity;
        float terrainFlag = terrain ? 1f : 0f;
        String tex = ClientBridge.spaceImage();
        // These copies exist because the lambda can only capture effectively final locals, and the
        // shock values are reassigned above.
        float shockRadiusF = shockRadius;
        float shockIntensityF = shockIntensity;
        passes.add(new e("rift_world", u -> {
            u.a("MilkyWay", tex);
            u.a("RC", (float) rc.x, (float) rc.y, (float) rc.z, h);
            u.a("RN", (float) side.x, 0f, (float) side.z);
            u.a("RL", (float) lateral.x, 0f, (float) lateral.z);
            u.a("RP0", tk / 20f, w, open, seedUnit);
            u.a("RP1", veil * intensity, rings, flash, cs);
            u.a("RX", pocketAmt, pull, holeRadius, (float) pocketSide);
            u.a("FX", jet, crackLen, crackAlpha, breach);
            u.a("GC", (float) gc.x, (float) gc.y, (float) gc.z, foldFront);
            u.a("GP", pitRadius, shockRadiusF, shockIntensityF, (float) phase);
            u.a("GQ", foldRise, terrainFlag, bandWidth, rupture);
            u.a("Rip", ripples[0], ripples[1], ripples[2], ripples[3]);
        }));
    }

    /** Tracks whether the camera is inside the rift pocket, latches the side it
     *  entered from and eases the pocket blend toward that state. */
    private void updatePocket(cyou.rimuru.shootingstardemo.client.fx.d ctx, float tk,
            float height, float width, float collapseScale) {
        Vec3 rel = ctx.c().subtract(riftMid(tk));
        double along = rel.dot(side);
        // The pocket can be entered only once the rift is taller than 6, its collapse scale is
        // above 0.25 and the tick is at least 30; the tracker also gets the distance to the rift
        // middle.
        boolean allowed = height > 6f && collapseScale > 0.25f && tk >= 30f;
        boolean inside = tracker.update(
                along, rel.dot(lateral), rel.y,
                height, width, allowed, rel.length());

        if (inside) {
            latchedSide = along < 0 ? -1.0 : 1.0;
        }

        // blend moves by at most 1/8 per tick toward the current state
        float dt = lastTk < 0f ? 0f : Mth.clamp(tk - lastTk, 0f, 4f);
        lastTk = tk;
        float goal = inside ? 1f : 0f;
        float step = dt / 8f;
        pocketBlend = pocketBlend < goal
                ? Math.min(goal, pocketBlend + step)
                : Math.max(goal, pocketBlend - step);
        // The shared flag is raised only while inside and past 0.4, so it turns on partway through
        // the fade-in and turns off immediately on leaving.
        PocketClientState.set(inside && pocketBlend > 0.4f);
    }

    /**
     * The flash is a rising ramp over 742..746 multiplied by one minus a ramp over 746..762, so
     * the same value drives both the shader pass and the screen overlay.
     */
    private float flashAt(float tk) {
        return RiftTimeline.ramp(tk, 742f, 746f)
                * (1f - RiftTimeline.ramp(tk, 746f, 762f));
    }

    @Override
    protected void a(Minecraft mc, ClientLevel level, int tk) {
        sounds(level, tk);
        labels(tk);
        shakes(tk);
    }

    private static void playSound(ClientLevel level, SoundEvent sound, Vec3 pos,
            float volume, float pitch) {
        if (level != null && sound != null) {
            level.playLocalSound(pos.x, pos.y, pos.z, sound,
                    SoundSource.PLAYERS, volume, pitch, false);
        }
    }

    /**
     * Each case matches a single tick value, so each sound plays only when the integer tick equals
     * that value; `high` places sounds 10 blocks above the origin point.
     */
    private void sounds(ClientLevel level, int tk) {
        Vec3 high = p.add(0, 10.0, 0);
        switch (tk) {
            case 2 -> playSound(level, RiftSounds.OPEN, high, 3f, 0.7f);
            case 70 -> playSound(level, RiftSounds.TEAR, high, 2.5f, 0.8f);
            case 140, 300 -> playSound(level, RiftSounds.HUM, high, 2.5f, 0.58f);
            case 340 -> playSound(level, RiftSounds.FOLD, p, 3f, 0.7f);
            case 400 -> playSound(level, RiftSounds.CRACK, p, 3f, 0.7f);
            case 480 -> playSound(level, RiftSounds.RUPTURE, p, 3f, 0.65f);
            case 600, 640 -> playSound(level, RiftSounds.HUM, high, 4f, 0.38f);
            case 745 -> playSound(level, RiftSounds.FLASH, high, 6f, 0.6f);
            case 747 -> playSound(level, RiftSounds.SHATTER, high, 4f, 0.5f);
            case 770 -> playSound(level, RiftSounds.AFTERMATH, p, 3f, 0.8f);
            default -> {
            }
        }
    }

    /**
     * Labels are shown only to the caster, 16 blocks above the origin point.
     */
    private void labels(int tk) {
        if (!caster) {
            return;
        }
        Vec3 over = p.add(0, 16.0, 0);
        switch (tk) {
            case 20 -> ClientBridge.label("SPACE TEAR", over, 0x3CF0FF);
            case 130 -> ClientBridge.label("SPATIAL DISTORTION", over, 0x9B6BFF);
            case 340 -> ClientBridge.label("SPATIAL FOLDING", over, 0x3CF0FF);
            case 700 -> ClientBridge.label("RIFT COLLAPSE", over, 0xE9DFFF);
            default -> {
            }
        }
    }

    private void shakes(int tk) {
        // Shakes reach at least 160 blocks; for example, a radius of 100 gives 200.
        double reach = Math.max(160.0, terrainRadius * 2.0);
        if (tk >= 380 && tk <= 600 && tk % 40 == 0) {
            ClientBridge.shake(p, 0.14f, reach);
        } else if (tk >= 640 && tk < 745 && tk % 20 == 0) {
            ClientBridge.shake(p, 0.12f + 0.1f * RiftTimeline.ramp(tk, 640f, 745f), reach);
        } else if (tk >= 704 && tk < 745 && tk % 10 == 0) {
            ClientBridge.shake(p, 0.08f + 0.16f * RiftTimeline.ramp(tk, 700f, 745f), reach);
        } else if (tk == 745) {
            ClientBridge.shake(p, 1.2f, reach * 1.65);
        } else if (tk == 753) {
            ClientBridge.shake(p, 0.52f, reach * 1.35);
        }
    }

    @Override
    public void a(cyou.rimuru.shootingstardemo.client.fx.d ctx, f ef) {
        float tk = c(ctx);
        if (tk < 0f || tk > 920f) {
            return;
        }
        // The weight falls linearly with distance over the same range that `a()` returns; for
        // example, a radius of 100 at a distance of 400 gives 1 - 400/800 = 0.5.
        float near = (float) Mth.clamp(
                1.0 - ctx.c().distanceTo(p) / (terrainRadius + 700.0),
                0.0, 1.0);
        float wash = 0.08f * RiftTimeline.ramp(tk, 60f, 330f)
                + 0.14f * RiftTimeline.ramp(tk, 330f, 650f)
                + 0.1f * RiftTimeline.ramp(tk, 600f, 700f);
        // The three wash terms together reach at most 0.32 and are then faded out over the ramp
        // from 760 to 890.
        wash *= 1f - RiftTimeline.ramp(tk, 760f, 890f);
        ef.b(VIGNETTE, wash * near);
        float flash = flashAt(tk);
        if (flash > 0.01f) {
            ef.a(0xE9DFFF, flash * 1.5f * near);
        }
    }

    /**
     * This range matches the distance used for the falloff in the overlay method.
     */
    @Override
    public double a() {
        return terrainRadius + 700.0;
    }

    @Override
    protected void h() {
        // Clearing the shared pocket state keeps the pocket flag from staying raised after the
        // effect ends.
        rippleStarts.clear();
        tracker.reset();
        pocketBlend = 0f;
        PocketClientState.clear();
    }
}
