/*
 * A test item that measures and checks the LOD raycast library. Using it while player.m_6144_() is
 * true advances a Mode stored in the stack's "mode" tag. Otherwise, on the server, it builds a
 * cone of 256 rays from the player's start point and view and times them as a single-ray loop
 * through LodRaycastAPI.raycast. It then runs the same rays as an async batch under each prefetch
 * mode and sends timings and mismatch counts to the player. Each Mode binds a clipper, which
 * compareCurrentModeWithVanilla checks against a plain level clip.
 */
package net.mellalor.shaolib.test;

import com.brabefen.controlcraft.utils.SerializeUtils;
import com.brabefen.controlcraft.utils.Serializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import kotlin.jvm.functions.Function4;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.api.LodRaycastAPI;
import net.mellalor.shaolib.api.LodRaycastAsyncAPI;
import net.mellalor.shaolib.api.LodRaycasts;

import org.jetbrains.annotations.NotNull;
import org.valkyrienskies.core.api.ships.Ship;

public class RaycastGun extends Item {

    /**
     * Each constant binds one clipper taking (level, start, end, includeFluids) and returning a
     * BlockHitResult. SHIP binds the four-argument clipWithShips overload, the only one whose
     * arity matches Function4.
     */
    enum Mode{
        PRECISE(RaycastGun::clipActual),
        SHIP(RaycastGun::clipWithShips),
        ACTUAL_OR_CACHED(RaycastGun::clipActualOrCached),
        ACTUAL_OR_CACHED_AND_CHECKED(RaycastGun::clipActualOrCachedAndCorrected),
        PURELY_CACHED(RaycastGun::clipPurelyCached);

        final Function4<Level, Vec3, Vec3, Boolean, BlockHitResult> clipper;

        Mode(Function4<Level, Vec3, Vec3, Boolean, BlockHitResult> clipper){
            this.clipper = clipper;
        }

        /**
         * Wraps around through the ordinal, so PURELY_CACHED (ordinal 4) gives (4 + 1) % 5 = 0,
         * which is PRECISE.
         */
        public Mode cycle(){
            return values()[(ordinal() + 1) % values().length];
        }



    }


    /**
     * Reads and writes Mode under the stack's "mode" compound tag, for both cycle and
     * compareCurrentModeWithVanilla.
     */
    private static final Serializer<Mode> MODE_SERIALIZER = SerializeUtils.ofEnum(Mode.class);

    /**
     * Distance from start to end for the compare ray and for every benchmark cone ray.
     */
    private static double CLIP_RANGE = 1000;
    /**
     * The sequential and batch runs share all BENCH_ settings, so their hits can be compared ray
     * by ray. BENCH_CONE_DEGREE is the cone's half-angle, not its full width.
     */
    private static final int BENCH_RAY_COUNT = 256;
    private static final double BENCH_CONE_DEGREE = 7.5;
    private static final double BENCH_SPARSE_STEP = 1.0;
    /**
     * One batch run per entry, in this order, each compared against the same sequential reference.
     */
    private static final LodRaycastAsyncAPI.PrefetchMode[] BENCH_PREFETCH_MODES = {
            LodRaycastAsyncAPI.PrefetchMode.OFF,
            LodRaycastAsyncAPI.PrefetchMode.AUTO,
            LodRaycastAsyncAPI.PrefetchMode.FORCE
    };
    private static final boolean BENCH_INCLUDE_SHIPS = false;
    private static final boolean BENCH_INCLUDE_FLUIDS = false;

    public RaycastGun(Properties pProperties) {
        super(pProperties.m_41487_(1));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // This branch only advances the stored mode and returns SUCCESS, so no benchmark runs on
        // that use.
        if(player.m_6144_()){
            cycle(player.m_21120_(hand), player);
            return new InteractionResultHolder<>(InteractionResult.SUCCESS, player.m_21120_(hand));
        }
        InteractionResultHolder<ItemStack> res = super.m_7203_(level, player, hand);
        // The benchmark runs only when f_46443_ is false, because the cached provider and batch
        // builder need the ServerLevel cast below.
        if (level.f_46443_) {
            return res;
        }
        benchmarkBatchVsSequential((ServerLevel) level, player);
        return res;
    }

    /**
     * Casts one ray of CLIP_RANGE with fluids off through the stack's current mode and through
     * clipActual, then reports the hit type, location, block position and direction of both.
     */
    private static void compareCurrentModeWithVanilla(@NotNull Level level, @NotNull Player player, @NotNull ItemStack stack) {
        Mode clipMode = MODE_SERIALIZER.deserialize(stack.m_41784_().m_128469_("mode"));
        Vec3 start = player.m_20299_(1.0F);
        Vec3 view = player.m_20252_(1.0F);
        Vec3 end = start.m_82549_(view.m_82490_(CLIP_RANGE));

        BlockHitResult hitResult = clipMode.clipper.invoke(level, start, end, false);
        BlockHitResult vanilla = clipActual(level, start, end, false);

        // Error is the distance between the two hit locations. The three flags compare type, block
        // position and face separately.
        double error = hitResult.m_82450_().m_82554_(vanilla.m_82450_());
        boolean sameType = hitResult.m_6662_() == vanilla.m_6662_();
        boolean samePos = hitResult.m_82425_().equals(vanilla.m_82425_());
        boolean sameDir = hitResult.m_82434_() == vanilla.m_82434_();

        player.m_213846_(Component.m_237113_("[RaycastCompare] mode: " + clipMode));
        player.m_213846_(Component.m_237113_("[RaycastCompare] hit: " + hitResult.m_6662_() + " at " + shorten(hitResult.m_82450_())));
        player.m_213846_(Component.m_237113_("[RaycastCompare] vanilla: " + vanilla.m_6662_() + " at " + shorten(vanilla.m_82450_())));
        player.m_213846_(Component.m_237113_(String.format(
                Locale.ROOT,
                "[RaycastCompare] error=%.6f sameType=%s samePos=%s sameDir=%s",
                error, sameType, samePos, sameDir
        )));
    }

    /**
     * The sequential loop runs once and serves as the reference and baseline time for every
     * prefetch mode, so speedups across modes share one denominator.
     */
    private static void benchmarkBatchVsSequential(@NotNull ServerLevel level, @NotNull Player player) {
        Vec3 start = player.m_20299_(1.0F);
        Vec3 view = player.m_20252_(1.0F).m_82541_();
        List<LodRaycastAsyncAPI.RaySegment> rays = generateConeRays(start, view, CLIP_RANGE, BENCH_RAY_COUNT, BENCH_CONE_DEGREE);
        // Falls back to 1 so the batch is never asked for zero workers.
        int parallelism = Math.max(1, Runtime.getRuntime().availableProcessors());

        // Mirrors the batch request's sampling, step, fluid, ship and resolve settings so that
        // both paths answer the same query.
        LodRaycastAPI.Options sequentialOptions = LodRaycastAPI.Options.builder()
                .provider(LodRaycastAPI.Providers.cached(level))
                .samplingMethod(LodRaycastAPI.SamplingMethod.PRECISE_DDA)
                .sparseStep(BENCH_SPARSE_STEP)
                .includeFluids(BENCH_INCLUDE_FLUIDS)
                .includeShips(BENCH_INCLUDE_SHIPS)
                .shipFilter(ship -> true)
                .resolvePolicy(LodRaycastAPI.ResolvePolicy.NEAREST)
                .build();

        // Only the raycast loop is timed; building the options happens earlier.
        long seqStart = System.nanoTime();
        List<LodRaycastAPI.RaycastHit> sequentialHits = new ArrayList<>(rays.size());
        for (LodRaycastAsyncAPI.RaySegment ray : rays) {
            sequentialHits.add(LodRaycastAPI.raycast(level, ray.start(), ray.end(), sequentialOptions));
        }
        long seqEnd = System.nanoTime();
        double seqMs = (seqEnd - seqStart) / 1_000_000.0;

        player.m_213846_(Component.m_237113_(String.format(
                Locale.ROOT,
                "[RaycastBench] rays=%d cone=%.1fdeg fluids=%s ships=%s",
                rays.size(),
                BENCH_CONE_DEGREE,
                BENCH_INCLUDE_FLUIDS,
                BENCH_INCLUDE_SHIPS
        )));
        player.m_213846_(Component.m_237113_(String.format(
                Locale.ROOT,
                "[RaycastBench] sequential=%.3f ms (single-ray loop)",
                seqMs
        )));
        player.m_213846_(Component.m_237113_(String.format(
                Locale.ROOT,
                "[RaycastBench] parallelism(requested)=%d",
                parallelism
        )));

        for (LodRaycastAsyncAPI.PrefetchMode mode : BENCH_PREFETCH_MODES) {
            LodRaycastAsyncAPI.BatchRequest request = LodRaycastAsyncAPI.builder(level)
                    .addRays(rays)
                    .samplingMethod(LodRaycastAPI.SamplingMethod.PRECISE_DDA)
                    .sparseStep(BENCH_SPARSE_STEP)
                    .includeFluids(BENCH_INCLUDE_FLUIDS)
                    .includeShips(BENCH_INCLUDE_SHIPS)
                    .prefetchMode(mode)
                    .resolvePolicy(LodRaycastAPI.ResolvePolicy.NEAREST)
                    .parallelism(parallelism)
                    .build();

            // The request is built before this point, so the timing covers castAsync plus join
            // only.
            long asyncStart = System.nanoTime();
            LodRaycastAsyncAPI.BatchResult asyncResult;
            long asyncEnd;
            try {
                asyncResult = LodRaycastAsyncAPI.castAsync(request).join();
                asyncEnd = System.nanoTime();
            } catch (Exception e) {
                player.m_213846_(Component.m_237113_(String.format(
                        Locale.ROOT,
                        "[RaycastBench] mode=%s failed: %s",
                        mode,
                        e.getMessage()
                )));
                continue;
            }

            // Passes the batch hits first and the sequential hits second; the counts are
            // symmetric, so the order does not change the result.
            CompareSummary summary = compareHits(asyncResult.hits(), sequentialHits);
            double asyncMs = (asyncEnd - asyncStart) / 1_000_000.0;
            // Avoids dividing by a near-zero time. For example, seqMs 40 and asyncMs 10 give a
            // speedup of 4.00x, while asyncMs of 1e-9 or less reports 0.0.
            double speedup = asyncMs <= 1e-9 ? 0.0 : (seqMs / asyncMs);
            player.m_213846_(Component.m_237113_(String.format(
                    Locale.ROOT,
                    "[RaycastBench] mode=%s (requested=%s effective=%s traversed=%d prefetched=%d) async=%.3f ms speedup=%.2fx mismatches=%d/%d maxHitDelta=%.6f",
                    mode,
                    asyncResult.requestedPrefetchMode(),
                    asyncResult.effectivePrefetchMode(),
                    asyncResult.traversedChunkCount(),
                    asyncResult.prefetchedChunkCount(),
                    asyncMs,
                    speedup,
                    summary.mismatchCount(),
                    rays.size(),
                    summary.maxLocationDelta()
            )));

        }
    }

    /**
     * mismatchCount covers both the length difference and per-index disagreements.
     * maxLocationDelta is taken only over pairs where both rays hit.
     */
    private record CompareSummary(int mismatchCount, double maxLocationDelta) {
    }

    /**
     * Compares hits index by index, assuming both lists follow the same ray order.
     */
    private static @NotNull CompareSummary compareHits(@NotNull List<LodRaycastAPI.RaycastHit> first, @NotNull List<LodRaycastAPI.RaycastHit> second) {
        int count = Math.min(first.size(), second.size());
        // Every surplus entry in the longer list counts as one mismatch. For example, sizes 256
        // and 250 start the count at 6.
        int mismatch = Math.abs(first.size() - second.size());
        double maxDelta = 0.0;

        for (int i = 0; i < count; i++) {
            LodRaycastAPI.RaycastHit a = first.get(i);
            LodRaycastAPI.RaycastHit b = second.get(i);
            // Two misses agree and add nothing to maxDelta.
            if (a.isMiss() && b.isMiss()) {
                continue;
            }
            // A hit paired with a miss has no distance to measure, so it counts as a mismatch
            // without touching maxDelta.
            if (a.isMiss() != b.isMiss()) {
                mismatch++;
                continue;
            }

            double delta = a.hit().m_82450_().m_82554_(b.hit().m_82450_());
            maxDelta = Math.max(maxDelta, delta);
            boolean samePos = a.hit().m_82425_().equals(b.hit().m_82425_());
            boolean sameDir = a.hit().m_82434_() == b.hit().m_82434_();
            // A pair matches only if position, face and location within 1e-5 all agree. A delta
            // above the tolerance with the same block and face still counts as a mismatch.
            boolean close = delta <= 1.0e-5;
            if (!samePos || !sameDir || !close) {
                mismatch++;
            }
        }
        return new CompareSummary(mismatch, maxDelta);
    }

    /**
     * Spreads rayCount directions over the spherical cap within coneHalfAngleDeg of forward using
     * a golden-angle spiral, then ends each ray at range from start.
     */
    private static @NotNull List<LodRaycastAsyncAPI.RaySegment> generateConeRays(@NotNull Vec3 start, @NotNull Vec3 forward, double range, int rayCount, double coneHalfAngleDeg) {
        List<LodRaycastAsyncAPI.RaySegment> rays = new ArrayList<>(rayCount);
        // Zero or negative counts give an empty list and skip the basis math.
        if (rayCount <= 0) {
            return rays;
        }

        Vec3 axis = forward.m_82541_();
        // Picks a helper vector that is not nearly parallel to axis, so the cross product for
        // right does not collapse toward zero before normalizing.
        Vec3 basis = Math.abs(axis.f_82480_) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = axis.m_82537_(basis).m_82541_();
        Vec3 up = right.m_82537_(axis).m_82541_();

        double coneRad = Math.toRadians(coneHalfAngleDeg);
        double cosMin = Math.cos(coneRad);
        // The golden angle, about 2.39996 rad (137.5°). Stepping phi by it keeps successive rays
        // from lining up in spokes.
        double golden = Math.PI * (3.0 - Math.sqrt(5.0));

        for (int i = 0; i < rayCount; i++) {
            // The +0.5 centers each sample in its band. Spacing cosTheta evenly gives equal-area
            // bands on the cap. With 256 rays and 7.5°, cosMin ≈ 0.99144; i = 0 gives cosTheta ≈
            // 0.999983, next to the axis, and i = 255 gives ≈ 0.99146, just inside the rim.
            double u = (i + 0.5) / rayCount;
            double cosTheta = 1.0 - u * (1.0 - cosMin);
            // The clamp keeps rounding from passing a tiny negative value to sqrt.
            double sinTheta = Math.sqrt(Math.max(0.0, 1.0 - cosTheta * cosTheta));
            double phi = golden * i;

            // Mixes axis, right and up with weights cosTheta, cos(phi)·sinTheta and
            // sin(phi)·sinTheta, then renormalizes so each ray has length range.
            Vec3 dir = axis.m_82490_(cosTheta)
                    .m_82549_(right.m_82490_(Math.cos(phi) * sinTheta))
                    .m_82549_(up.m_82490_(Math.sin(phi) * sinTheta))
                    .m_82541_();
            rays.add(new LodRaycastAsyncAPI.RaySegment(start, start.m_82549_(dir.m_82490_(range))));
        }
        return rays;
    }

    /**
     * Uses the default locale, unlike the Locale.ROOT messages elsewhere, so the decimal separator
     * can differ.
     */
    private static String shorten(Vec3 vec3) {
        return String.format("(%.2f, %.2f, %.2f)", vec3.f_82479_, vec3.f_82480_, vec3.f_82481_);
    }

    /**
     * Reads the current mode, stores the next one back under "mode", then reports it to the player
     * with the flag set to true.
     */
    public static void cycle(ItemStack stack, Player player){
        Mode mode = MODE_SERIALIZER.deserialize(stack.m_41784_().m_128469_("mode"));
        Mode next = mode.cycle();

        stack.m_41784_().m_128365_("mode", MODE_SERIALIZER.serialize(next));
        player.m_5661_(Component.m_237113_("setting fire mode at: "+next), true);
    }

    /**
     * Uses collider block shapes and passes a null entity. includeFluids switches between
     * ClipContext.Fluid.ANY and NONE.
     */
    private static BlockHitResult clipActual(Level level, Vec3 start, Vec3 end, boolean includeFluids){
        ClipContext.Fluid fluid = includeFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE;
        return level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, fluid, null));
    }

    /**
     * These three delegates only adapt LodRaycastAPI calls to the Mode clipper signature; the
     * corrected variant adds a fixed 8.0 argument.
     */
    private static BlockHitResult clipActualOrCached(Level level, Vec3 start, Vec3 end, boolean includeFluids){
        return LodRaycastAPI.clipActualOrCached(level, start, end, includeFluids);
    }

    private static BlockHitResult clipActualOrCachedAndCorrected(Level level, Vec3 start, Vec3 end, boolean includeFluids){
        return LodRaycastAPI.clipActualOrCachedAndCorrected(level, start, end, 8.0, includeFluids);
    }

    private static BlockHitResult clipPurelyCached(Level level, Vec3 start, Vec3 end, boolean includeFluids){
        return LodRaycastAPI.clipPurelyCached(level, start, end, includeFluids);
    }

    /**
     * Same 8.0 argument as above, with a caller-supplied ship filter.
     */
    private static BlockHitResult clipActualOrCachedWithShips(Level level, Vec3 start, Vec3 end, boolean includeFluids, Predicate<Ship> filter){
        return LodRaycastAPI.clipActualOrCachedIncludeShips(level, start, end, true, includeFluids, filter);
    }

    private static BlockHitResult clipActualOrCachedAndCorrectedWithShips(Level level, Vec3 start, Vec3 end, Predicate<Ship> filter){
        return LodRaycastAPI.clipActualOrCachedAndCorrectedIncludeShips(level, start, end, true, false, 8.0, filter);
    }

    private static BlockHitResult clipWithShips(Level level, Vec3 start, Vec3 end, boolean includeFluids, Predicate<Ship> filter){
        return LodRaycasts.clipOnlyShips(level, start, end, true, filter);
    }

    /**
     * Accepts every ship. Mode.SHIP binds this overload.
     */
    private static BlockHitResult clipWithShips(Level level, Vec3 start, Vec3 end, boolean includeFluids){
        return clipWithShips(level, start, end, includeFluids, ship -> true);
    }

}
