package jalririo.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import jalririo.PocketTracker;
import jalririo.RiftGeometry;

/** The server's view of the tear's pocket: a player inside the open tear takes no damage. */
public final class PocketGuard {
    private static final Set<PocketGuard> LIVE = new CopyOnWriteArraySet<>();

    private final ServerLevel level;
    private final Vec3 target;
    private final Vec3 side;
    private final Vec3 lateral;
    private final Map<UUID, PocketTracker> trackers = new HashMap<>();

    public PocketGuard(ServerLevel level, Vec3 target, double[] facing) {
        this.level = level;
        this.target = target;
        this.side = new Vec3(facing[0], 0, facing[1]);
        this.lateral = new Vec3(-side.z, 0, side.x);
    }

    public static void register(PocketGuard guard) { LIVE.add(guard); }

    public static void unregister(PocketGuard guard) { LIVE.remove(guard); }

    /** Whether a live guard holds the entity inside its pocket. */
    public static boolean shields(LivingEntity e) {
        for (PocketGuard g : LIVE) {
            PocketTracker t = g.trackers.get(e.getUUID());
            if (t != null && t.isInside()) return true;
        }
        return false;
    }

    /** Updates every player's tracker from its eye, as the client does for its camera. */
    public void setSpellTick(int tick) {
        float h = RiftGeometry.height(tick);
        float w = RiftGeometry.width(tick);
        // The client's rule, so both sides agree on who is inside.
        boolean allowed = h > 6f && RiftGeometry.collapseScale(tick) > 0.25f && tick >= 30;
        Vec3 mid = target.add(0, RiftGeometry.centerOffsetY(tick), 0);
        for (ServerPlayer p : level.players()) {
            Vec3 rel = p.getEyePosition().subtract(mid);
            trackers.computeIfAbsent(p.getUUID(), id -> new PocketTracker())
                    .update(rel.dot(side), rel.dot(lateral), rel.y, h, w, allowed, rel.length());
        }
    }
}
