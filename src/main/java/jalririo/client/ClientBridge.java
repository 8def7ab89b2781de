package jalririo.client;

import cyou.rimuru.shootingstardemo.client.fx.a;
import cyou.rimuru.shootingstardemo.client.fx.o;

import net.minecraft.world.phys.Vec3;

/** The client's bridge to the host mod: effects, labels, shakes, the cinematic and the space image. */
final class ClientBridge {
    /** A blank placeholder until the art is made. */
    private static final String SPACE_IMAGE = "jalririo:textures/effect/space.png";

    private ClientBridge() {}

    static void preloadSpaceImage() { a.get().texture(SPACE_IMAGE); }
    static String spaceImage() { return SPACE_IMAGE; }
    static void addEffect(o effect) { a.get().add(effect); }
    static boolean cutscenesEnabled() { return a.get().cutscenes; }
    static void playCinematic(RiftCameraPath path) { a.get().play(path); }
    static void label(String text, Vec3 pos, int rgb) { a.get().label(text, pos, rgb); }
    static void shake(Vec3 pos, float strength, double reach) { a.get().shake(pos, strength, reach); }
}
