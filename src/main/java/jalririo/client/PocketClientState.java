package jalririo.client;

/** Whether the client's camera is inside a rift's pocket, for the rest of the client to read. */
public final class PocketClientState {
    private static volatile boolean inside;

    private PocketClientState() {}

    public static boolean isInside() { return inside; }

    static void set(boolean value) { inside = value; }

    static void clear() { inside = false; }
}
