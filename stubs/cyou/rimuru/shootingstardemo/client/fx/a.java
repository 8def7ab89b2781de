// Stand-in for the host mod's client: effects, labels, camera shakes and cinematics.
package cyou.rimuru.shootingstardemo.client.fx;

import java.util.ArrayList;
import java.util.List;

import cyou.rimuru.shootingstardemo.client.render.e;
import cyou.rimuru.shootingstardemo.client.render.f;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public final class a {
    /** A camera path the host plays: a(tick) the position, b(tick) the look point. */
    public interface b {
        Vec3 a(float tk);
        Vec3 b(float tk);
    }

    public record Label(long time, String text, Vec3 pos, int rgb) {}
    public record Shake(long time, Vec3 pos, float strength, double reach) {}

    /** The host's effect timeline, in ticks. */
    private static final int TIMELINE = 920;
    private static a current = new a();

    public boolean cutscenes = true;
    public b cinematic;
    public final List<o> effects = new ArrayList<>();
    public final List<Label> labels = new ArrayList<>();
    public final List<Shake> shakes = new ArrayList<>();
    public final List<e> passes = new ArrayList<>();
    public f screen = new f();
    private long time;

    public static a get() { return current; }
    public static void reset() { current = new a(); }

    public void add(o effect) { effects.add(effect); }
    public void play(b path) { cinematic = path; }
    public void label(String text, Vec3 pos, int rgb) { labels.add(new Label(time, text, pos, rgb)); }
    public void shake(Vec3 pos, float strength, double reach) { shakes.add(new Shake(time, pos, strength, reach)); }

    public void texture(String id) {
        if (a.class.getResource("/assets/" + id.replace(':', '/')) == null) throw new IllegalStateException("no texture " + id);
    }

    /** One client tick: each effect ticks at its age; one past its timeline ends. */
    public void tick(Minecraft mc) {
        time = mc.level.time;
        for (o fx : List.copyOf(effects)) {
            fx.a(mc, mc.level, fx.age);
            if (++fx.age > TIMELINE) {
                effects.remove(fx);
                fx.h();
            }
        }
    }

    public void frame(d ctx) {
        passes.clear();
        screen = new f();
        for (o fx : effects) {
            if (ctx.c().distanceTo(fx.p) > fx.a()) continue;
            fx.a(ctx, passes);
            fx.a(ctx, screen);
        }
    }
}
