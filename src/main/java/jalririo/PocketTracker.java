package jalririo;

/** Whether a point is inside the tear's pocket, with hysteresis: it enters through the tear's
 *  plane and only leaves once it is clearly away, so standing on the edge does not flicker. */
public final class PocketTracker {
    /** Half the thickness of the slab around the tear's plane that counts as passing through. */
    private static final double ENTRY_SLAB = 1.0;
    /** How far beyond the tear's half size the point may go and stay inside. */
    private static final double EXIT_MARGIN = 2.0;

    private boolean inside;

    /** Updates from the point relative to the tear's middle and returns whether it is inside. */
    public boolean update(double along, double lateral, double up, float height, float width,
            boolean allowed, double distance) {
        if (!allowed) {
            inside = false;
        } else if (inside) {
            inside = distance <= 0.5 * Math.max(height, width) + EXIT_MARGIN;
        } else {
            inside = Math.abs(along) < ENTRY_SLAB && Math.abs(lateral) < 0.5 * width
                    && Math.abs(up) < 0.5 * height;
        }
        return inside;
    }

    public boolean isInside() { return inside; }

    public void reset() { inside = false; }
}
