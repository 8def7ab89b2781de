/*
 * Checks the shared pure rules without a running game: ramp and smoothstep clamping, the tear's
 * facing, the pocket tracker's enter and leave hysteresis, and the fold radius bounds.
 */
package jalririo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jalririo.fold.FoldMath;

class RulesTest {
    @Test
    void rampAndSmoothClampAtTheirEdges() {
        assertEquals(0f, RiftTimeline.ramp(100, 150, 270));
        assertEquals(1f, RiftTimeline.ramp(300, 150, 270));
        assertEquals(0.0, FoldMath.smooth(-1));
        assertEquals(1.0, FoldMath.smooth(2));
    }

    @Test
    void facingPointsAtTheTargetOrAlongTheYaw() {
        // The target at 3, 4 is 5 away, so the unit facing is 0.6, 0.8.
        assertArrayEquals(new double[] {0.6, 0.8}, RiftGeometry.facing(0, 0, 3, 4, 0f), 1e-9);
        // Half a block is under the one-block threshold, so the yaw decides: -sin(-90°) = 1 and
        // cos(-90°) = 0.
        assertArrayEquals(new double[] {1, 0}, RiftGeometry.facing(0, 0, 0.5, 0, -90f), 1e-9);
    }

    @Test
    void trackerEntersThroughThePlaneAndLeavesWhenAwayOrNotAllowed() {
        PocketTracker t = new PocketTracker();
        // Along 3 is outside the entry slab of 1, so the tracker stays outside.
        assertFalse(t.update(3, 0, 0, 24, 12, true, 3));
        assertFalse(t.update(0, 0, 0, 24, 12, false, 0));
        assertTrue(t.update(0, 0, 0, 24, 12, true, 0));
        // Once inside, distance 10 is within 0.5 × 24 + 2 = 14 and keeps it in; 20 is beyond and
        // lets it out.
        assertTrue(t.update(10, 0, 0, 24, 12, true, 10));
        assertFalse(t.update(20, 0, 0, 24, 12, true, 20));
        t.update(0, 0, 0, 24, 12, true, 0);
        assertFalse(t.update(0, 0, 0, 24, 12, false, 0));
    }

    @Test
    void terrainRadiusKeepsItsBounds() {
        assertEquals(16, RiftConfig.terrainRadius(0.01f));
        assertEquals(200, RiftConfig.terrainRadius(10f));
    }
}
