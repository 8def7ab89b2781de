// Stand-in for the host mod's frame context: c() camera position, b() partial tick.
package cyou.rimuru.shootingstardemo.client.fx;

import net.minecraft.world.phys.Vec3;

public record d(Vec3 c, float b) {
    public Vec3 a(Vec3 v) { return v.subtract(c); }
}
