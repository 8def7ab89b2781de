package jalririo.bridge;

import java.util.List;

import cyou.rimuru.shootingstardemo.magic.b;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import jalririo.RiftSkill;
import jalririo.server.JalriRioSpell;

/** The server's bridge to the host mod and the level. */
public final class MainBridge {
    private MainBridge() {}

    /** Registers the rift as the host's spell for its skill. */
    public static void registerSpell() {
        b.register(skillIndex(RiftSkill.SPACETIME_RIFT), JalriRioSpell::new);
    }

    public static int skillIndex(RiftSkill skill) {
        return b.index(skill.hostCode);
    }

    public static boolean mobGriefing(ServerLevel level) {
        return level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
    }

    /** The living entities within radius of center, without {@code except} (may be null). */
    public static List<LivingEntity> livingAround(ServerLevel level, Vec3 center, double radius, Entity except) {
        AABB box = new AABB(center.x - radius, center.y - radius, center.z - radius,
                center.x + radius, center.y + radius, center.z + radius);
        return level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != except && e.isAlive() && e.position().distanceTo(center) <= radius);
    }

    public static boolean isBoss(LivingEntity e) {
        return e instanceof EnderDragon || e instanceof WitherBoss;
    }
}
