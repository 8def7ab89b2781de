// Stand-in for the game and the host mod at run time: loads the add-on, casts SS-12 in a flat world, reports.
package launcher;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cyou.rimuru.shootingstardemo.client.fx.a;
import cyou.rimuru.shootingstardemo.client.fx.d;
import cyou.rimuru.shootingstardemo.magic.b;
import cyou.rimuru.shootingstardemo.magic.f;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Builds a flat seven-layer world around the target, runs the main and client entrypoints listed
 * in fabric.mod.json, and casts SS-12 from a player 30 blocks west of the target. Each step draws
 * a frame from the local player's eye, ticks the host's spells, the level and the client effects,
 * then advances the client clock. Steps repeat until no spell or effect is live, and spellEnd
 * records the tick after the host first has no live spell. It then prints the screen alphas and
 * shader uniforms from the frames at ticks 200, 500 and 746, along with sounds, labels, shakes,
 * camera keyframes, mob health, changed blocks, pit depth, lift and debris.
 */
public final class Launcher {
    /** The flat world's layers from y = 0 up. */
    private static final Block[] LAYERS = {Blocks.BEDROCK, Blocks.STONE, Blocks.STONE, Blocks.STONE,
            Blocks.DIRT, Blocks.DIRT, Blocks.GRASS_BLOCK};

    public final ServerLevel level = new ServerLevel();
    public final Minecraft client = new Minecraft();
    public final Vec3 target = new Vec3(0.5, LAYERS.length, 0.5);
    /** The local player, 30 blocks west of the target and facing it. */
    public final ServerPlayer caster;
    public int tick;
    public int spellEnd = -1;

    /** Loads the entrypoints and builds a flat world reaching {@code half} blocks from the target. */
    public Launcher(int half) throws Exception {
        a.reset();
        JsonObject points = JsonParser.parseReader(new InputStreamReader(
                Launcher.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement n : points.getAsJsonArray("main")) ((ModInitializer) create(n)).onInitialize();
        for (JsonElement n : points.getAsJsonArray("client")) ((ClientModInitializer) create(n)).onInitializeClient();
        for (int x = -half; x <= half; x++) {
            for (int z = -half; z <= half; z++) {
                for (int y = 0; y < LAYERS.length; y++) level.setBlock(new BlockPos(x, y, z), LAYERS[y].defaultBlockState(), 3);
            }
        }
        caster = player(-30, 0);
        caster.yRot = -90f;
        caster.client = client;
        client.player = caster;
    }

    private static Object create(JsonElement name) throws Exception {
        return Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
    }

    public ServerPlayer player(double dx, double dz) { return spawn(new ServerPlayer(level, target.add(dx, 0, dz))); }

    public <T extends Entity> T spawn(T entity) {
        level.addFreshEntity(entity);
        return entity;
    }

    public void cast(long seed, float power, float damageCap) {
        b.cast(b.index("SS-12"), caster, target, seed, new f(power, damageCap, 1f));
    }

    /** One tick: a frame with the camera at the local player's eye, then the server and the client. */
    public void step() {
        a.get().frame(new d(client.player.getEyePosition(), 0f));
        b.tick();
        if (spellEnd < 0 && b.idle()) spellEnd = tick + 1;
        level.tick();
        a.get().tick(client);
        client.level.time = ++tick;
    }

    public void runToEnd() {
        do step(); while (!b.idle() || !a.get().effects.isEmpty());
    }

    public int surface(int x, int z) { return level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1; }

    /** Arguments: seed, power, then each mob as dx,dz from the target. */
    public static void main(String[] args) throws Exception {
        float power = Float.parseFloat(args[1]);
        int radius = Math.round(64 * power);
        Launcher w = new Launcher(radius + 24);
        w.player(10, -10).creative = true;
        List<LivingEntity> mobs = new ArrayList<>(List.of(w.spawn(new WitherBoss(w.level, w.target.add(0, 0, 14)))));
        for (int i = 2; i < args.length; i++) {
            String[] xz = args[i].split(",");
            mobs.add(w.spawn(new LivingEntity(w.level, w.target.add(Double.parseDouble(xz[0]), 0, Double.parseDouble(xz[1])))));
        }
        mobs.forEach(m -> System.out.println(m.getClass().getSimpleName() + " " + m.getId() + " starts at " + m.position()));
        Map<BlockPos, BlockState> before = new HashMap<>(w.level.blocks());
        w.cast(Long.parseLong(args[0]), power, 100f);
        Set<Integer> debris = new HashSet<>();
        do {
            w.step();
            w.level.getEntitiesOfClass(FallingBlockEntity.class, null, x -> true).forEach(x -> debris.add(x.getId()));
            if (List.of(201, 501, 747).contains(w.tick)) {
                System.out.printf("tick %d: tint alpha %.3f, flash alpha %.3f%n", w.tick - 1, a.get().screen.tintAlpha, a.get().screen.flashAlpha);
                a.get().passes.forEach(p -> p.uniforms.forEach((k, v) -> System.out.println("  " + p.name + " " + k + " "
                        + (v instanceof float[] fs ? java.util.Arrays.toString(fs) : v))));
            }
        } while (!b.idle() || !a.get().effects.isEmpty());
        System.out.println("payload received: " + w.client.received);
        w.client.level.played.forEach(p -> System.out.println("sound at " + p.time() + ": " + p.sound().location()));
        a.get().labels.forEach(l -> System.out.println("label at " + l.time() + ": " + l.text()));
        a.get().shakes.forEach(s -> System.out.printf("shake at %d: %.2f within %.0f%n", s.time(), s.strength(), s.reach()));
        for (float t : new float[] {0f, 40f, 330f, 700f, 920f}) {
            System.out.println("camera at " + t + ": " + a.get().cinematic.a(t) + " looking at " + a.get().cinematic.b(t));
        }
        mobs.forEach(m -> System.out.printf("mob %d ends at %s, health %.1f%n", m.getId(), m.position(), m.getHealth()));
        Set<BlockPos> changed = new HashSet<>(w.level.blocks().keySet());
        changed.addAll(before.keySet());
        changed.removeIf(p -> before.get(p) == w.level.blocks().get(p));
        int lift = 0;
        for (BlockPos p : changed) lift = Math.max(lift, p.getY() + 1 - LAYERS.length);
        System.out.println("blocks changed: " + changed.size() + "; pit depth at the center: "
                + (LAYERS.length - 1 - w.surface(0, 0)) + "; highest lift: " + lift);
        System.out.println("debris launched: " + debris.size() + ", left: "
                + w.level.getEntitiesOfClass(FallingBlockEntity.class, null, x -> true).size());
        System.out.println("spell ended at tick " + w.spellEnd);
    }
}
