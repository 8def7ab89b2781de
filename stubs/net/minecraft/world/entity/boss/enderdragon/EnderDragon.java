// Stand-in for Minecraft's EnderDragon.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Starts with the inherited 20 health, while Minecraft's dragon has 200.
 */
public class EnderDragon extends LivingEntity {
    public EnderDragon(ServerLevel level, Vec3 pos) { super(level, pos); }
}
