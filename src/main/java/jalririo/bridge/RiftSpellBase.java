package jalririo.bridge;

import cyou.rimuru.shootingstardemo.magic.a;
import cyou.rimuru.shootingstardemo.magic.f;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import jalririo.RiftSkill;

/** A rift spell's life on the host's spell type: the cast, and a tick count the host advances. */
public abstract class RiftSpellBase extends a {
    private final ServerLevel level;
    private final ServerPlayer caster;
    private final Vec3 castOrigin;
    private final Vec3 target;
    private final long seed;
    private final f parameters;
    private int tick;

    protected RiftSpellBase(RiftSkill skill, ServerPlayer caster, Vec3 target, long seed, f parameters) {
        this.level = caster.level();
        this.caster = caster;
        this.castOrigin = caster.getEyePosition();
        this.target = target;
        this.seed = seed;
        this.parameters = parameters;
    }

    protected ServerLevel level() { return level; }
    protected Vec3 castOrigin() { return castOrigin; }
    protected Vec3 target() { return target; }
    protected long seed() { return seed; }
    protected f parameters() { return parameters; }
    protected int spellTick() { return tick; }

    /** The caster while it is still in the spell's level, else null. */
    protected ServerPlayer casterOrNull() {
        return caster.level() == level && !caster.isRemoved() ? caster : null;
    }

    protected abstract double broadcastRange();
    protected abstract boolean isDone();
    protected abstract void onTick(int tick);
    protected abstract void onEnd();

    /** The host's tick: true once the spell has ended, after which the host drops it. */
    @Override
    public final boolean a() {
        onTick(tick);
        tick++;
        if (!isDone()) return false;
        onEnd();
        return true;
    }
}
