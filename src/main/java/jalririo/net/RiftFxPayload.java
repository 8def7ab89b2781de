/*
 * Carries one rift cast from server to client as a record and defines its wire format. The codec's
 * encoder writes the fifteen components in declaration order, and its decoder reads them back in
 * that same order straight into the constructor, so the two lambdas must change together.
 */
package jalririo.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** What the client needs to play the rift: the cast, its geometry and its settings. */
public record RiftFxPayload(int skillIndex, int casterId, double originX, double originY,
        double originZ, double targetX, double targetY, double targetZ, float yaw, long seed,
        float power, float speed, int terrainRadius, int flags, float foldIntensity)
        implements CustomPacketPayload {

    /**
     * The payload's id, jalririo:rift_fx; the type and codec are registered together for
     * server-to-client play.
     */
    public static final Type<RiftFxPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("jalririo", "rift_fx"));

    /**
     * Each payload is a fixed 88 bytes: four ints (16), six doubles (48), four floats (16) and one
     * long (8).
     */
    public static final StreamCodec<FriendlyByteBuf, RiftFxPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeInt(p.skillIndex);
                buf.writeInt(p.casterId);
                // Origin then target, x y z each, matching the six readDouble calls in the
                // decoder.
                for (double v : new double[] {p.originX, p.originY, p.originZ, p.targetX, p.targetY, p.targetZ}) {
                    buf.writeDouble(v);
                }
                buf.writeFloat(p.yaw);
                buf.writeLong(p.seed);
                buf.writeFloat(p.power);
                buf.writeFloat(p.speed);
                buf.writeInt(p.terrainRadius);
                buf.writeInt(p.flags);
                buf.writeFloat(p.foldIntensity);
            },
            buf -> new RiftFxPayload(buf.readInt(), buf.readInt(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readFloat(), buf.readLong(), buf.readFloat(),
                    buf.readFloat(), buf.readInt(), buf.readInt(), buf.readFloat()));

    /**
     * Returns the shared TYPE, which the networking layer uses to find this codec.
     */
    @Override
    public Type<RiftFxPayload> type() { return TYPE; }
}
