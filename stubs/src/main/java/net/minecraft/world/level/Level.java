// Stand-in for Minecraft's Level: one dimension's blocks (fluids come with their block states), loaded chunks,
// build height and entities, all in memory; sounds, particles and game events are recorded in a list.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public enum ExplosionInteraction { NONE, BLOCK }

    /** A recorded side effect: kind is "sound", "particle" or "game_event". */
    public record Event(String kind, Vec3 pos, Object what) {
    }

    private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess();

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final List<Entity> entities = new ArrayList<>();
    public final List<Event> events = new ArrayList<>();
    /** Break progress (0..9) per position, as last reported. */
    public final Map<BlockPos, Integer> breakProgress = new HashMap<>();
    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int maxY;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();

    /** For client levels: client side, build height -64 to 320. */
    protected Level(ResourceKey<Level> dimension) {
        this(dimension, true, -64, 320);
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide, int minY, int maxY) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.minY = minY;
        this.maxY = maxY;
    }

    public void setChunkLoaded(int chunkX, int chunkZ, boolean loaded) {
        if (loaded) loadedChunks.add(ChunkPos.m_45589_(chunkX, chunkZ));
        else loadedChunks.remove(ChunkPos.m_45589_(chunkX, chunkZ));
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public int m_141937_() {
        return minY;
    }

    /** Exclusive: one above the highest block. */
    public int m_151558_() {
        return maxY;
    }

    /** One registry access shared by all levels, as the game's registries are. */
    public RegistryAccess m_9598_() {
        return REGISTRY_ACCESS;
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    public boolean m_7232_(int chunkX, int chunkZ) {
        return loadedChunks.contains(ChunkPos.m_45589_(chunkX, chunkZ));
    }

    public boolean m_46805_(BlockPos pos) {
        return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public boolean m_220393_(BlockPos pos) {
        return m_46805_(pos);
    }

    /**
     * Makes a new chunk view on each call, while Minecraft hands back the same loaded chunk
     * object.
     */
    public LevelChunk m_46745_(BlockPos pos) {
        return new LevelChunk(this, new ChunkPos(pos));
    }

    public LevelChunk m_46865_(BlockPos pos) {
        return m_46745_(pos);
    }

    /**
     * Outside the build height this gives plain air, where Minecraft gives void air.
     */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /**
     * Always stores the block and returns true, ignoring the flags and updating no neighbours,
     * while Minecraft returns false outside the build height and acts on the flags.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos.m_7949_(), state);
        return true;
    }

    /**
     * Ignores drop, records no break effect and always leaves air, while Minecraft plays the break
     * effect, drops items when asked and leaves behind the block of any fluid the state held.
     */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        if (m_8055_(pos).m_60795_()) return false;
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** A progress outside 0..9 clears the entry. */
    public void m_6801_(int id, BlockPos pos, int progress) {
        if (progress >= 0 && progress < 10) breakProgress.put(pos.m_7949_(), progress);
        else breakProgress.remove(pos);
    }

    /** One above the top non-air block (WORLD_SURFACE) or top colliding block (OCEAN_FLOOR); minY if none. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = maxY - 1; y >= minY; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            boolean top = type == Heightmap.Types.WORLD_SURFACE ? !state.m_60795_() : !state.m_60812_(this, pos).m_83281_();
            if (top) return y + 1;
        }
        return minY;
    }

    /** Walks the blocks the segment passes through, in order, and returns the first block or fluid shape hit. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from;
        Vec3 to = ctx.to;
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - start[0], to.f_82480_ - start[1], to.f_82481_ - start[2]};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] per = new double[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = Mth.m_14107_(start[a]);
            step[a] = delta[a] > 0 ? 1 : delta[a] < 0 ? -1 : 0;
            per[a] = step[a] == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta[a]);
            double toEdge = step[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a];
            next[a] = step[a] == 0 ? Double.MAX_VALUE : toEdge * per[a];
        }
        while (true) {
            BlockHitResult hit = clipBlock(ctx, new BlockPos(cell[0], cell[1], cell[2]));
            if (hit != null) return hit;
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[a] > 1.0) break;
            cell[a] += step[a];
            next[a] += per[a];
        }
        return BlockHitResult.m_82426_(to, Direction.m_122366_(-delta[0], -delta[1], -delta[2]), BlockPos.m_274446_(to));
    }

    private BlockHitResult clipBlock(ClipContext ctx, BlockPos pos) {
        BlockHitResult block = ctx.m_45694_(m_8055_(pos), this, pos).m_83220_(ctx.from, ctx.to, pos);
        BlockHitResult fluid = ctx.m_45698_(m_6425_(pos), this, pos).m_83220_(ctx.from, ctx.to, pos);
        if (block == null || fluid == null) return block == null ? fluid : block;
        return ctx.from.m_82557_(block.m_82450_()) <= ctx.from.m_82557_(fluid.m_82450_()) ? block : fluid;
    }

    /** True when no colliding block (each a full cube here) overlaps the box. */
    public boolean m_45772_(AABB box) {
        // Entities are never checked here, while Minecraft's no-collision test also counts
        // colliding entities such as boats.
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (e.getValue().m_60812_(this, p).m_83281_()) continue;
            if (box.m_82381_(new AABB(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1)))
                return false;
        }
        return true;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) found.add(e);
        }
        return found;
    }

    public List<Entity> m_45933_(Entity except, AABB box) {
        return m_6249_(except, box, e -> true);
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        events.add(new Event("sound", Vec3.m_82512_(pos), sound));
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        events.add(new Event("sound", new Vec3(x, y, z), sound));
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        events.add(new Event("sound", new Vec3(x, y, z), sound));
    }

    public void m_6485_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        events.add(new Event("particle", new Vec3(x, y, z), particle));
    }

    public void m_220400_(Entity source, GameEvent event, Vec3 pos) {
        events.add(new Event("game_event", pos, event));
    }
}
