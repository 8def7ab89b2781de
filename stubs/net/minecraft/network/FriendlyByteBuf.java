// Stand-in for Minecraft's FriendlyByteBuf.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    /**
     * Fixed 4096 bytes; writing past that throws, where Minecraft's buffer grows.
     */
    private final ByteBuffer data = ByteBuffer.allocate(1 << 12);

    public void writeInt(int v) { data.putInt(v); }
    public void writeLong(long v) { data.putLong(v); }
    public void writeFloat(float v) { data.putFloat(v); }
    public void writeDouble(double v) { data.putDouble(v); }
    public int readInt() { return data.getInt(); }
    public long readLong() { return data.getLong(); }
    public float readFloat() { return data.getFloat(); }
    public double readDouble() { return data.getDouble(); }

    public FriendlyByteBuf copy() {
        FriendlyByteBuf c = new FriendlyByteBuf();
        c.data.put(data.duplicate().flip()).flip();
        return c;
    }
}
