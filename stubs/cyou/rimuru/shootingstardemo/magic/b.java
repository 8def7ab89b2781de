// Stand-in for the host mod's skill table and spell registry.
package cyou.rimuru.shootingstardemo.magic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class b {
    public interface Factory {
        a create(ServerPlayer caster, Vec3 target, long seed, f parameters);
    }

    /** The host's skills by index; this stand-in knows the one the add-on casts. */
    private static final List<String> SKILLS = List.of("SS-12");
    private static final Map<Integer, Factory> FACTORIES = new HashMap<>();
    private static final List<a> LIVE = new ArrayList<>();

    private b() {}

    public static int index(String code) { return SKILLS.indexOf(code); }
    public static void register(int skill, Factory factory) { FACTORIES.put(skill, factory); }

    public static void cast(int skill, ServerPlayer caster, Vec3 target, long seed, f parameters) {
        LIVE.add(FACTORIES.get(skill).create(caster, target, seed, parameters));
    }

    public static void tick() { LIVE.removeIf(a::a); }
    public static boolean idle() { return LIVE.isEmpty(); }
}
