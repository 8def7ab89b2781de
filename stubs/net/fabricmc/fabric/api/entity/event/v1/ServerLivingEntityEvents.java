// Stand-in for Fabric's ServerLivingEntityEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    private ServerLivingEntityEvents() {}

    public interface AllowDamage {
        boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
    }

    /**
     * Fabric's Event exposes invoker(); this stub only lists the listeners.
     */
    public static final class Event<T> {
        private final List<T> listeners = new ArrayList<>();

        public void register(T listener) { listeners.add(listener); }
        public List<T> listeners() { return listeners; }
    }

    public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>();
}
