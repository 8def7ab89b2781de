// Stand-in for the host mod's client effect base.
package cyou.rimuru.shootingstardemo.client.fx;

import java.util.List;

import cyou.rimuru.shootingstardemo.client.render.e;
import cyou.rimuru.shootingstardemo.client.render.f;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

public abstract class o {
    /** Origin and target from the packet. */
    protected final Vec3 o;
    protected final Vec3 p;
    int age;

    protected o(cyou.rimuru.shootingstardemo.net.d packet) {
        o = new Vec3(packet.c(), packet.d(), packet.e());
        p = new Vec3(packet.f(), packet.g(), packet.h());
    }

    /** The effect's age in ticks plus the frame's partial tick. */
    protected float c(d ctx) { return age + ctx.b(); }
    public Vec3 e() { return o; }

    public void a(d ctx, List<e> passes) {}
    public void a(d ctx, f screen) {}
    /** How far from its target the effect is drawn. */
    public double a() { return 256.0; }
    protected void a(Minecraft mc, ClientLevel level, int tk) {}
    protected void h() {}
}
