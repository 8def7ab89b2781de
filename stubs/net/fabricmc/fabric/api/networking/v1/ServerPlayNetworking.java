// Stand-in for Fabric's ServerPlayNetworking: hands the payload, through its codec, to the player's client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** True when the type is registered and the player's client listens for it. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player.client != null && PayloadTypeRegistry.playS2C().codec(type) != null
                && ClientPlayNetworking.receiver(type) != null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec) PayloadTypeRegistry.playS2C().codec(payload.type());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        CustomPacketPayload received = codec.decode(buf.copy());
        // The client handler runs here within send; Fabric sends the packet and the client handles
        // it later on its own thread.
        player.client.received.add(received);
        ((ClientPlayNetworking.PlayPayloadHandler) ClientPlayNetworking.receiver(payload.type()))
                .receive(received, new ClientPlayNetworking.Context(player.client));
    }
}
