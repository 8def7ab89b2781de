// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public final class DamageSources {
    public DamageSource magic() { return new DamageSource("magic", null); }
    /**
     * Drops the direct entity and keeps only the causing one, while Minecraft's source records
     * both.
     */
    public DamageSource indirectMagic(Entity direct, Entity causing) { return new DamageSource("indirectMagic", causing); }
}
