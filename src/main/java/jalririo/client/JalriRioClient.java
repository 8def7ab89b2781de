package jalririo.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import jalririo.net.RiftFxPayload;

/** The client entrypoint: starts the rift's effect when its payload arrives. */
public final class JalriRioClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The effect touches the client's state, so it starts on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(RiftFxPayload.TYPE,
                (payload, context) -> context.client().execute(() -> RiftClientEffect.start(payload)));
    }
}
