/*
 * Plays one rift effect end to end: it sends a payload to the caster, steps the launcher until no
 * effects remain, and samples state on chosen ticks. Each test then checks what was recorded, such
 * as sounds, labels, shakes, shader uniforms, screen tint and the camera path. Samples are taken
 * one launcher tick after the effect tick they are named for. The last test runs its own second
 * launcher.
 */
package jalririo.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cyou.rimuru.shootingstardemo.client.fx.a;
import cyou.rimuru.shootingstardemo.client.render.f;
import launcher.Launcher;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import jalririo.net.RiftFxPayload;

/** A payload of radius 32 sent to the caster, 30 blocks west of the target, played to its end. */
class ClientTest {
    static Launcher w;
    static a host;
    static boolean passAt1;
    static float[] foldAt500;
    static f screenAt500, screenAt746;

    static RiftFxPayload send(Launcher w, ServerPlayer to) {
        Vec3 o = w.caster.getEyePosition();
        // Radius 32 matches terrainRadius for power 0.5.
        RiftFxPayload fx = new RiftFxPayload(0, w.caster.getId(), o.x, o.y, o.z, w.target.x, w.target.y, w.target.z,
                -90f, 42L, 0.5f, 1f, 32, 7, 1f);
        ServerPlayNetworking.send(to, fx);
        return fx;
    }

    @BeforeAll
    static void play() throws Exception {
        w = new Launcher(32);
        host = a.get();
        // Record equality compares all fifteen components, so a codec that dropped or reordered a
        // field fails here.
        assertEquals(send(w, w.caster), w.client.received.get(0), "the codec keeps every component");
        while (!host.effects.isEmpty()) {
            w.step();
            // Launcher tick 2 is effect tick 1; this checks that no pass exists yet.
            if (w.tick == 2) passAt1 = !host.passes.isEmpty();
            if (w.tick == 501) foldAt500 = (float[]) host.passes.get(0).uniforms.get("GC");
            if (w.tick == 501) screenAt500 = host.screen;
            if (w.tick == 747) screenAt746 = host.screen;
        }
    }

    @Test
    void effectStartsAndPlaysItsSoundsOnTheirTicks() {
        assertEquals(List.of(2L, 70L, 140L, 300L, 340L, 400L, 480L, 600L, 640L, 745L, 747L, 770L),
                w.client.level.played.stream().map(p -> p.time()).toList());
    }

    @Test
    void casterSeesTheLabels() {
        assertEquals(List.of(20L, 130L, 340L, 700L), host.labels.stream().map(a.Label::time).toList());
    }

    @Test
    void shakesFireOnTheirTicks() {
        assertEquals(List.of(400L, 440L, 480L, 520L, 560L, 600L, 640L, 660L, 680L, 700L, 710L, 720L, 730L, 740L, 745L, 753L),
                host.shakes.stream().map(a.Shake::time).toList());
    }

    @Test
    void worldPassShowsTheTargetAndTheFoldFrontFromThePayload() {
        assertFalse(passAt1);
        // The fourth entry is the fold front at effect tick 500: progress is (500 - 330) / 320 =
        // 170/320, and its square root times radius 32 is about 23.3.
        assertArrayEquals(new float[] {30f, -1.62f, 0f, (float) (32 * Math.sqrt(170 / 320.0))}, foldAt500, 1e-4f);
    }

    @Test
    void tintGrowsAndFlashesAtTheCollapse() {
        assertEquals(0f, screenAt500.flashAlpha);
        assertTrue(screenAt746.tintAlpha > screenAt500.tintAlpha && screenAt746.flashAlpha > 1f);
    }

    @Test
    void casterCameraLeavesAndComesBack() {
        Vec3 eye = w.caster.getEyePosition();
        // At 330 the camera is at the raised keyframe over the fold, well over 20 blocks from the
        // eye.
        assertTrue(host.cinematic.a(330f).distanceTo(eye) > 20);
        // At 920 the path reaches its last keyframe, the origin it was built from.
        assertEquals(eye.toString(), host.cinematic.a(920f).toString());
    }

    @Test
    void aCameraInTheTearEntersThePocketUntilTheEffectEnds() throws Exception {
        Launcher b = new Launcher(32);
        b.client.player = b.player(0, 0);
        send(b, b.caster);
        float side = 0f;
        while (b.tick < 40) {
            b.step();
            // Tick 30 is the earliest tick PocketGuard's rule allows entry, so the side is sampled
            // once the camera can be inside.
            if (b.tick == 30) side = ((float[]) a.get().passes.get(0).uniforms.get("RX"))[3];
        }
        assertTrue(PocketClientState.isInside());
        assertEquals(side, ((float[]) a.get().passes.get(0).uniforms.get("RX"))[3], "the side stays latched");
        // The client's player here is not the caster, so no labels or cinematic appear.
        assertTrue(a.get().labels.isEmpty() && a.get().cinematic == null, "for the caster only");
        b.runToEnd();
        // After the effect ends, the pocket state must be cleared.
        assertFalse(PocketClientState.isInside());
        b.client.player = b.caster;
        a.get().cutscenes = false;
        send(b, b.caster);
        assertNull(a.get().cinematic, "nor with cutscenes off");
    }
}
