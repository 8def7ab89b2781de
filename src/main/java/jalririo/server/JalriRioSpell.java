/*
 * Runs one cast of a timed spell that tells nearby clients to play the effect, pulls non-player
 * entities toward the target, folds the terrain around it, and then deals a core strike and an
 * expanding shockwave. The work is driven by onTick, which the base class calls with the spell
 * tick. Each phase is gated by a fixed tick window: the effect packet at tick 0, the pull from 150
 * to 639, folding from 330 onward, the collapse at 745, and the shockwave from 748 to 828. The
 * fold engine and the optional VortexDebris are created lazily on the first fold tick and share
 * the debris object through the world adapter. The struck set is shared by the core strike and the
 * shockwave, so one entity is damaged only once across both.
 */
package jalririo.server;

import cyou.rimuru.shootingstardemo.magic.f;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import jalririo.RiftConfig;
import jalririo.RiftDamage;
import jalririo.RiftGeometry;
import jalririo.RiftSkill;
import jalririo.RiftTimeline;
import jalririo.JalriRioMod;
import jalririo.bridge.MainBridge;
import jalririo.bridge.RiftSpellBase;
import jalririo.fold.FoldEngine;
import jalririo.fold.FoldMath;
import jalririo.net.RiftFxPayload;

/** Folds the terrain around the target, pulls entities in and strikes at collapse. */
public final class JalriRioSpell extends RiftSpellBase {

    /** Hard safety bound on how long the spell waits for the fold to finish. */
    private static final int SAFETY_TICKS = 6000;

    /** The pull affects no more entities than this in one pass. */
    private static final int MAX_PULLED_PER_PASS = 64;

    /** Radius of the collapse damage core around the epicenter. */
    private static final double CORE_RADIUS = 8.0;

    /**
     * Fixed at construction; the two feature switches read the config once, so config changes made
     * mid-cast do not take effect.
     */
    private final int terrainRadius;
    private final boolean terrainOn;
    private final boolean pullOn;

    /** An entity takes collapse or shockwave damage at most once. */
    private final Set<UUID> struck = new HashSet<>();

    /**
     * Stays null until the first fold tick and is nulled again in onEnd; isDone treats a null
     * engine as finished.
     */
    private FoldEngine<BlockState> engine;
    /**
     * Set only inside createEngine, so it stays null when terrain is off or the engine never
     * started; every use is null-checked.
     */
    private VortexDebris vortex;
    /**
     * Registered in the constructor and unregistered only in onEnd, so onEnd must run for the
     * guard to be released.
     */
    private final PocketGuard pocketGuard;

    /**
     * These one-shot latches keep the tick-0 effect and the tick-745 collapse from repeating if
     * the same tick is delivered twice.
     */
    private boolean fxSent;
    private boolean collapseFired;
    /**
     * Once set, onTick never calls foldStep again, so a failed engine is not retried on every
     * tick.
     */
    private boolean engineFailed;

    public JalriRioSpell(ServerPlayer caster, Vec3 target, long seed, f parameters) {
        super(RiftSkill.SPACETIME_RIFT, caster, target, seed, parameters);
        this.terrainRadius = RiftConfig.terrainRadius(parameters.b());
        // Terrain folding requires both the config switch and the level's mob-griefing rule.
        this.terrainOn = RiftConfig.terrainEnabled && MainBridge.mobGriefing(level());
        this.pullOn = RiftConfig.entityPull;

        Vec3 origin = castOrigin();
        this.pocketGuard = new PocketGuard(level(), target,
                RiftGeometry.facing(origin.x, origin.z, target.x, target.z, caster.getYRot()));
        PocketGuard.register(pocketGuard);
    }

    @Override
    protected double broadcastRange() {
        // For example, a radius of 50 gives max(512, 450) = 512, while a radius of 200 gives 600.
        return Math.max(512.0, terrainRadius + 400.0);
    }

    @Override
    protected boolean isDone() {
        int t = spellTick();
        // Ends once the fold has finished, or at the safety bound.
        return t > 920 && (engine == null || engine.isFinished() || t > 920 + SAFETY_TICKS);
    }

    @Override
    protected void onTick(int tick) {
        if (tick == 0 && !fxSent) {
            fxSent = true;
            sendFx();
        }
        // Called every tick, before any phase logic, so the guard always sees the current spell
        // tick.
        pocketGuard.setSpellTick(tick);

        // Because of the even-tick check, the pull runs on 245 ticks, from 150 to 638.
        if (pullOn && tick >= 150 && tick < 640 && tick % 2 == 0) {
            pullEntities(tick);
        }
        if (terrainOn && !engineFailed && tick >= 330) {
            // Resets the per-tick launch quota before the engine writes blocks for this tick.
            if (vortex != null) vortex.beginTick();
            foldStep(tick);
        }
        // Stepping continues after the fold is finished, so launched debris keeps moving until it
        // is removed.
        if (vortex != null) {
            vortex.step(tick);
        }

        if (tick == 745 && !collapseFired) {
            collapseFired = true;
            strikeCore();
            if (vortex != null) {
                vortex.close();
                // A few pieces are kept as falling residue; the rest are removed.
                vortex.collapseIntoRift(10);
            }
        }
        // Fires on ticks 748, 752 and so on up to 828, which is 21 waves.
        if (tick > 745 && tick <= 830 && tick % 4 == 0) {
            shockwave(tick);
        }
    }

    @Override
    protected void onEnd() {
        // Discards every tracked debris piece, because a blast of 0 removes pieces instead of
        // pushing them. It also clears the struck set.
        PocketGuard.unregister(pocketGuard);
        if (vortex != null) {
            vortex.releaseAll(0.0);
            vortex = null;
        }
        engine = null;
        struck.clear();
    }

    // ---------------------------------------------------------------- FX

    private void sendFx() {
        ServerPlayer caster = casterOrNull();
        Vec3 o = castOrigin();
        Vec3 t = target();
        // Bit 1 means terrain, bit 2 means pull, and bit 4 means vortex. Bit 4 is set only when
        // terrain is also on, because the vortex is created only by the fold engine path.
        int flags = (terrainOn ? 1 : 0)
                | (pullOn ? 2 : 0)
                | ((terrainOn && RiftConfig.vortexEnabled) ? 4 : 0);
        RiftFxPayload payload = new RiftFxPayload(
                MainBridge.skillIndex(RiftSkill.SPACETIME_RIFT),
                caster == null ? -1 : caster.getId(),
                o.x, o.y, o.z, t.x, t.y, t.z,
                caster == null ? 0f : caster.getYRot(),
                seed(), parameters().b(), parameters().d(), terrainRadius, flags,
                (float) RiftConfig.foldIntensity);
        // Sends only to players within broadcastRange of the target whose connection accepts this
        // payload type.
        for (ServerPlayer p : PlayerLookup.around(level(), t, broadcastRange())) {
            if (ServerPlayNetworking.canSend(p, RiftFxPayload.TYPE)) {
                ServerPlayNetworking.send(p, payload);
            }
        }
    }

    // ---------------------------------------------------------------- pull

    /** Pulls nearby entities toward the rift; players and bosses excluded. */
    private void pullEntities(int tick) {
        Vec3 center = target().add(0.0, 2.0, 0.0);
        float gather = RiftTimeline.ramp(tick, 150.0f, 270.0f);
        float fold = RiftTimeline.ramp(tick, 330.0f, 640.0f);
        // When both ramps have reached 1, the strength is 1 × (1 + 1.5) = 2.5, so the acceleration
        // during the fold is 2.5 times the configured value.
        double strength = gather * (1.0f + 1.5f * fold);
        double baseAccel = RiftConfig.entityPullAcceleration * strength;

        int pulled = 0;
        for (LivingEntity e : MainBridge.livingAround(level(), center, RiftConfig.entityPullRadius, casterOrNull())) {
            // Only entities that are actually pushed count toward the cap, because the skipped
            // ones continue before pulled++.
            if (pulled >= MAX_PULLED_PER_PASS) break;
            if (e instanceof Player || MainBridge.isBoss(e)) continue;
            if (e.isPassenger()) continue;
            Vec3 to = center.subtract(e.position());
            double dist = to.length();
            if (dist < 3.0) continue; // already close to the center
            // The vertical part is cut to 30% so entities are dragged mostly sideways rather than
            // lifted.
            Vec3 pull = new Vec3(to.x / dist * baseAccel,
                    to.y / dist * baseAccel * 0.3, to.z / dist * baseAccel);
            Vec3 cur = e.getDeltaMovement();
            Vec3 next = cur.add(pull);
            double max = RiftConfig.entityPullMaxSpeed;
            // The speed cap applies to the combined motion, so an entity already moving faster
            // than the cap is slowed down to it.
            if (next.length() > max) next = next.normalize().scale(max);
            // push() is a delta, so force is added to motion rather than overwriting knockback.
            e.push(next.x - cur.x, next.y - cur.y, next.z - cur.z);
            pulled++;
        }
    }

    // ---------------------------------------------------------------- engine

    private void foldStep(int tick) {
        if (engine == null) {
            try {
                engine = createEngine();
            } catch (RuntimeException e) {
                // Setting the flag stops further fold attempts. Without the engine, the FX, pull,
                // collapse and shockwave still run.
                engineFailed = true;
                JalriRioMod.LOGGER.error("SS-12 terrain fold could not start; continuing visuals only", e);
                return;
            }
        }
        if (engine.isFinished()) return;
        double front;
        // From tick 650 the front goes past the radius, so each later advance call works through
        // all remaining columns.
        if (tick >= 650) {
            front = terrainRadius + 1.0; // force-flush the whole radius
        } else {
            double progress = RiftTimeline.foldProgressLinear(tick);
            front = terrainRadius * FoldMath.frontFraction(progress);
        }
        // Budget scales with the engine's column count, capped at 8000 writes per tick.
        long estimatedTotal = engine.totalColumns() * 9L / 320L;
        // For example, with 32000 columns, the estimate is 900 and 1.5 × 900 = 1350, raised to
        // blockWritesPerTick if that is larger and capped at 8000.
        int budget = (int) Math.min(8000L, Math.max(RiftConfig.blockWritesPerTick, estimatedTotal * 3L / 2L));
        engine.advance(front, budget);
    }

    private FoldEngine<BlockState> createEngine() {
        ServerLevel level = level();
        BlockPos c = BlockPos.containing(target());
        int r = terrainRadius;
        // For a radius of 50, slip = round(7.0) = 7. The clamps hold the pit to the range 4–16 and
        // slip to the range 2–18 for both small and large radii.
        int pit = Mth.clamp(Math.round(r * (float) RiftConfig.pitRadiusFraction), 4, 16);
        int slip = Mth.clamp(Math.round(r * 0.14f), 2, 18);

        FoldEngine.Params params = new FoldEngine.Params(
                c.getX(), c.getZ(), r, pit,
                RiftConfig.pitDepth, RiftConfig.shellDepth, slip,
                RiftConfig.maxLift, RiftConfig.foldIntensity,
                RiftConfig.removeFraction, RiftConfig.columnFraction,
                RiftConfig.launchFraction, RiftConfig.pitLaunchFraction,
                Math.min(RiftConfig.vortexPeelRadius, r * 0.5),
                seed());
        // The debris is created before the world adapter because the adapter receives it. When the
        // vortex is disabled, the adapter gets null.
        if (RiftConfig.vortexEnabled && RiftConfig.vortexMaxBlocks > 0) {
            vortex = new VortexDebris(level, target(),
                    Math.min(RiftConfig.vortexPeelRadius, r * 0.5), seed());
        }
        return new FoldEngine<>(
                new ServerLevelWorld(level, RiftConfig.excludedBlocks, vortex), params);
    }

    // ---------------------------------------------------------------- collapse

    private void strikeCore() {
        Vec3 center = target().add(0.0, 2.0, 0.0);
        for (LivingEntity e : MainBridge.livingAround(level(), center, CORE_RADIUS, casterOrNull())) {
            if (!canHurt(e)) continue;
            double d = e.position().distanceTo(center);
            // At the center the damage is 40 + 160 = 200, and at 4 blocks it is 40 + 160 × 0.25 =
            // 80.
            double falloff = 1.0 - d / CORE_RADIUS;
            hurt(e, (float) (40.0 + 160.0 * falloff * falloff));
        }
    }

    private void shockwave(int tick) {
        double maxRadius = terrainRadius * 0.6 + 20.0;
        // Progress runs from 3/85 at tick 748 to 83/85 at tick 828, so the front never quite
        // reaches maxRadius.
        double progress = (tick - 745) / 85.0;
        double front = maxRadius * FoldMath.smooth(progress);
        Vec3 center = target();
        // The query radius is padded by 6, but only horizontal distance decides a hit, so an
        // entity's height does not shrink its range.
        for (LivingEntity e : MainBridge.livingAround(level(), center, front + 6.0, casterOrNull())) {
            double d = Math.hypot(e.getX() - center.x, e.getZ() - center.z);
            if (d > front || !canHurt(e)) continue;
            // With a radius of 50, maxRadius is 50; an entity at the center takes 72 damage, and
            // one at 25 blocks takes 12 + 60 × 0.25 = 27.
            double falloff = 1.0 - Math.min(1.0, d / maxRadius);
            hurt(e, (float) (12.0 + 60.0 * falloff * falloff));
        }
    }

    private boolean canHurt(LivingEntity e) {
        // Entities already hit by the core strike or an earlier wave are skipped. Players in
        // creative or spectator mode are never hit.
        if (struck.contains(e.getUUID())) return false;
        return !(e instanceof Player p) || !(p.isCreative() || p.isSpectator());
    }

    private void hurt(LivingEntity e, float amount) {
        // The UUID is recorded before the damage call, so an entity counts as struck even if the
        // hit is blocked. The dealt amount is the smaller of the computed amount and
        // parameters().c().
        struck.add(e.getUUID());
        e.hurtServer(level(), RiftDamage.source(level(), casterOrNull()), Math.min(parameters().c(), amount));
    }
}
