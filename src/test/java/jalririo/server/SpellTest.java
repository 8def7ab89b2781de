package jalririo.server;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import jalririo.RiftConfig;
import jalririo.fold.FoldEngine;

/** The server side: the fold engine, and one cast of fold radius 64 with mobGriefing off, watched to its end. */
class SpellTest {
    static Launcher w;
    static ServerPlayer inTear, outside, creative;
    static LivingEntity pulled, boss, struck, ringed;
    static Map<BlockPos, BlockState> before;
    static double pulledAt640;
    static boolean inTearHurt, outsideHurt;

    @BeforeAll
    static void cast() throws Exception {
        w = new Launcher(70);
        w.level.getGameRules().set(GameRules.RULE_MOBGRIEFING, false);
        // Shares the caster's client, so the one payload counted must be the caster's; the player
        // 600 blocks away got none.
        w.player(600, 0).client = w.client;
        inTear = w.player(0, 0);
        outside = w.player(0, 20);
        // As far from the target as the ringed mob, so creative mode is all that sets them apart.
        creative = w.player(0, -55);
        creative.creative = true;
        pulled = w.spawn(new LivingEntity(w.level, w.target.add(20, 0, 20)));
        boss = w.spawn(new WitherBoss(w.level, w.target.add(-20, 0, 20)));
        struck = w.spawn(new LivingEntity(w.level, w.target));
        // Far above the cap of 50 passed to cast, so 950 means one strike of exactly the cap.
        struck.setHealth(1000f);
        ringed = w.spawn(new LivingEntity(w.level, w.target.add(0, 0, 55)));
        // blocks() is the live map, so a copy is needed to compare with later.
        before = Map.copyOf(w.level.blocks());
        w.cast(1L, 1f, 50f);
        while (w.tick <= 400) w.step();
        // The loop stops at tick 401, so these hits land while the spell, which ends at 921, still
        // runs.
        inTearHurt = inTear.hurtServer(w.level, w.level.damageSources().magic(), 5f);
        outsideHurt = outside.hurtServer(w.level, w.level.damageSources().magic(), 5f);
        while (w.tick <= 640) w.step();
        // At tick 641; the mob started about 28.3 blocks away.
        pulledAt640 = pulled.position().distanceTo(w.target);
        w.runToEnd();
    }

    /** Also the add-on's start: the payload, the spell and the receiver were all registered. */
    @Test
    void fxReachesThePlayerInRangeOnceAndNotTheOneOutOfRange() {
        assertEquals(1, w.client.received.size());
    }

    @Test
    void pullDrawsMobsButNotPlayersOrBosses() {
        assertTrue(pulledAt640 < 10);
        // The target is (0.5, 7, 0.5), so these are the spawn coordinates: neither moved.
        assertEquals(-19.5, boss.getX());
        assertEquals(20.5, outside.getZ());
    }

    @Test
    void collapseStrikesTheCoreOnceUpToTheCap() {
        assertEquals(950f, struck.getHealth());
    }

    @Test
    void shockwaveHitsTheRingButNotCreativePlayers() {
        assertTrue(ringed.getHealth() < 20f);
        assertEquals(20f, creative.getHealth());
    }

    @Test
    void spellEndsAt921WithTerrainOffAndLeavesTheTerrain() {
        // spellEnd is the tick count after the step whose server tick first found no live spell.
        assertEquals(921, w.spellEnd);
        assertEquals(before, w.level.blocks());
    }

    @Test
    void thePocketShieldsOnlyThePlayerInsideTheTear() {
        assertFalse(inTearHurt);
        assertTrue(outsideHurt);
    }

    @Test
    void engineDigsAndFoldsWithinItsBudgetFrontAndBoundsTheSameWayEachTime() throws Exception {
        Launcher a = new Launcher(24);
        Launcher b = new Launcher(24);
        for (Launcher w : List.of(a, b)) {
            w.level.setBlock(new BlockPos(1, 6, 0), Blocks.BEDROCK.defaultBlockState(), 3);
            VortexDebris vortex = new VortexDebris(w.level, w.target, 8, 7L);
            vortex.beginTick();
            // Radius 16, a pit of radius 4 and depth 4, a shell of 3, slip 3, lift up to 8.
            FoldEngine<BlockState> e = new FoldEngine<>(new ServerLevelWorld(w.level, RiftConfig.excludedBlocks, vortex),
                    new FoldEngine.Params(0, 0, 16, 4, 4, 3, 3, 8, 1.0, 0.15, 0.6, 0.35, 0.5, 8.0, 7L));
            int blocks = w.level.blocks().size();
            e.advance(17, 10);
            assertTrue(blocks - w.level.blocks().size() <= 10 + 4, "a pit column writes 4 at most");
            e.advance(5, Integer.MAX_VALUE);
            assertFalse(e.isFinished());
            e.advance(17, Integer.MAX_VALUE);
            assertTrue(e.isFinished() && vortex.activeCount() > 0);
        }
        // Same setup and seed 7 in both worlds, so equal maps show the engine repeats its result.
        assertEquals(a.level.blocks(), b.level.blocks());
        // Top layer y = 6 minus the pit depth of 4 in Params leaves a surface of 2.
        assertEquals(2, a.surface(0, 0));
        assertSame(Blocks.BEDROCK, a.level.getBlockState(new BlockPos(1, 6, 0)).getBlock());
        assertTrue(a.level.blocks().keySet().stream().anyMatch(p -> p.getY() > 6));
        for (BlockPos p : a.level.blocks().keySet()) {
            // Blocks may sit above y = 6 only if lifted at most 8, to y 14, strictly inside radius
            // 16.
            assertTrue(p.getY() <= 6 || p.getY() <= 14 && Math.hypot(p.getX(), p.getZ()) < 16);
        }
    }

    @Test
    void castFoldsTheTerrainAndScattersAResidueAtTheCollapse() throws Exception {
        Launcher w = new Launcher(40);
        w.cast(7L, 0.25f, 100f);
        int most = 0;
        while (w.tick <= 746) {
            w.step();
            most = Math.max(most, w.level.getEntitiesOfClass(FallingBlockEntity.class, null, f -> true).size());
        }
        List<FallingBlockEntity> residue = w.level.getEntitiesOfClass(FallingBlockEntity.class, null, f -> true);
        assertTrue(most > 12 && residue.size() <= 12 && residue.stream().noneMatch(Entity::isNoGravity));
        // Only the bedrock layer at y = 0 is left in the centre column.
        assertEquals(0, w.surface(0, 0));
        w.runToEnd();
        assertEquals(921, w.spellEnd);
        assertTrue(w.level.getEntitiesOfClass(FallingBlockEntity.class, null, f -> true).isEmpty());
    }
}
