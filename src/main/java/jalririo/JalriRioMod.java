/*
 * Sets the add-on up at load: it registers the rift's effect payload for server-to-client sending,
 * hands the spell to the host, and adds a damage veto for living entities that a live pocket guard
 * shields.
 */
package jalririo;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jalririo.bridge.MainBridge;
import jalririo.net.RiftFxPayload;
import jalririo.server.PocketGuard;

/** The add-on's main entrypoint: the FX payload, the spell and the pocket's damage guard. */
public final class JalriRioMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("jalririo");

    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playS2C().register(RiftFxPayload.TYPE, RiftFxPayload.CODEC);
        MainBridge.registerSpell();
        // Returning false cancels the damage, so an entity held inside a pocket takes none while
        // all others are hurt as usual.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> !PocketGuard.shields(entity));
    }
}
