// Stand-in for Minecraft's WitherBoss.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Starts with the inherited 20 health, while Minecraft's wither has 300.
 */
public class WitherBoss extends LivingEntity {
    public WitherBoss(ServerLevel level, Vec3 pos) { super(level, pos); }
}
