package jalririo;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

/** The rift's damage: magic caused by the caster, or plain magic once the caster is gone. */
public final class RiftDamage {
    private RiftDamage() {}

    public static DamageSource source(ServerLevel level, ServerPlayer caster) {
        return caster == null ? level.damageSources().magic() : level.damageSources().indirectMagic(caster, caster);
    }
}
