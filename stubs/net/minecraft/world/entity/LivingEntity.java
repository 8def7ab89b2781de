// Stand-in for Minecraft's LivingEntity: health, lowered by damage ALLOW_DAMAGE allows.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private float health = 20f;

    public LivingEntity(ServerLevel level, Vec3 pos) { super(level, pos); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = health; }
    public boolean isAlive() { return !isRemoved() && health > 0f; }

    /**
     * Runs only the ALLOW_DAMAGE listeners and subtracts the amount, skipping Minecraft's
     * invulnerability, armor and death handling.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        for (ServerLivingEntityEvents.AllowDamage l : ServerLivingEntityEvents.ALLOW_DAMAGE.listeners()) {
            if (!l.allowDamage(this, source, amount)) return false;
        }
        health -= amount;
        return true;
    }
}
