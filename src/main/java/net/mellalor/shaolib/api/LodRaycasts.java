/*
 * Casts rays through blocks on a server level and through the blocks of Valkyrien Skies ships.
 * Block lookups read real blocks where the chunk is present and can fall back to, or be limited
 * to, a cached copy from ShaoLib.getCached, in which any solid block counts as a full cube. The
 * precise block cast and the ship cast both run through one generic voxel walk that visits the
 * cells along a segment in order and hands each to a callback. The first non-null callback result
 * ends the walk, and a fallback supplies the miss. hasOcclusion is the public entry for the
 * precise block cast, clipOnlyShips the one for ships.
 */
package net.mellalor.shaolib.api;

import com.brabefen.controlcraft.foundation.vsapi.ValkyrienSkies;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.mellalor.shaolib.ShaoLib;
import net.mellalor.shaolib.util.ExtendedBlockHitResult;
import net.mellalor.shaolib.util.LineClipper;
import net.mellalor.shaolib.util.MathUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3dc;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBi;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

@kotlin.Deprecated(message = "badlyDesigned")
public class LodRaycasts {


    /**
     * Builds a hit centred on pos with face UP and the inside flag false, so the rough sampler's
     * hits name a block but carry no exact surface point.
     */
    public static BlockHitResult contain(BlockPos pos){
        return new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
    }

    /**
     * Miss at clipPos; the face is fixed at UP and the position is the block containing clipPos,
     * since a miss has no real face.
     */
    public static BlockHitResult miss(Vec3 clipPos){
        return BlockHitResult.m_82426_(clipPos, Direction.UP, BlockPos.m_274446_(clipPos));
    }

    /**
     * Turns the segment into a unit direction and a length for the precise cast; the end used
     * there is rebuilt as start plus direction times length, so a miss reports that rebuilt point.
     * With onlyInCache even loaded chunks are answered from the cache; otherwise loaded chunks are
     * read live and the rest from the cache.
     */
    @NotNull
    public static BlockHitResult hasOcclusion(ServerLevel level, Vec3 start, Vec3 end, boolean accountFluid, boolean onlyInCache){
        double length = start.m_82554_(end);
        Vec3 dir = end.m_82546_(start).m_82541_();
        return preciseClipBlock(level, start, dir, length, 0.0, accountFluid, onlyInCache);
    }


    /**
     * Samples points every resolution blocks from the start instead of walking every cell, so thin
     * blocks between samples can be passed over; resolution must be positive or the loop never
     * advances. The last sample is at most len minus resolution: len 10 and resolution 3 test
     * distances 0, 3 and 6 only. A sample hits when its block is not air and has a non-empty
     * collision shape.
     */
    @NotNull
    static BlockHitResult roughClipBlock(ServerLevel level, Vec3 start, Vec3 dir, double len, double resolution, boolean onlyInCache){
        BlockPos.MutableBlockPos current = new BlockPos.MutableBlockPos();
        Vec3 end = start.m_82549_(dir.m_82490_(len));
        for (double distance = 0; distance <= len - resolution; distance+=resolution){

            Vec3 hittest = start.m_82549_(dir.m_82490_(distance));
            current.m_122169_(hittest.f_82479_, hittest.f_82480_, hittest.f_82481_);
            BlockState blockState = !onlyInCache ? getActualOrCached(level, current.m_7949_()) : getOnlyCached(level, current.m_7949_());
            if(blockState.m_60795_() || blockState.m_60812_(level, current).m_83281_())continue;
            // Hands back the mutable current itself; the method returns at once, so it does not
            // change it afterwards.
            return contain(current);
        }
        return miss(end);
    }

    /**
     * Reads the block only when the level has the chunk holding pos (block x and z shifted right
     * by 4 give chunk coordinates, e.g. x = -1 gives chunk -1) and reports air otherwise, never
     * touching the cache.
     */
    public static BlockState getOnlyPresent(ServerLevel level, BlockPos pos){
        return level.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4) ? level.m_8055_(pos) : Blocks.f_50016_.m_49966_();
    }

    /**
     * Same chunk test, but a position outside a present chunk is answered from the cache instead
     * of as air.
     */
    public static BlockState getActualOrCached(ServerLevel level, BlockPos pos){
        return level.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4) ? level.m_8055_(pos) : getOnlyCached(level, pos);
    }

    /**
     * Answers from the cache even when the chunk is present.
     */
    public static BlockState getOnlyCached(ServerLevel level, BlockPos pos){
        return ShaoLib.getCached(level, pos).toDefaultState();
    }

    /**
     * Fluid counterpart of getOnlyPresent: empty fluid when the chunk is absent.
     */
    public static FluidState getOnlyPresentFluid(ServerLevel level, BlockPos pos){
        return (level.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4) ? level.m_6425_(pos) : Fluids.f_76191_.m_76145_());
    }

    /**
     * Fluid counterpart of getActualOrCached.
     */
    public static FluidState getActualOrCachedFluid(ServerLevel level, BlockPos pos){
        return level.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4) ? level.m_6425_(pos) : getOnlyCachedFluid(level, pos);
    }

    /**
     * Fluid counterpart of getOnlyCached, reading the same cached entry as the block lookup.
     */
    public static FluidState getOnlyCachedFluid(ServerLevel level, BlockPos pos){
        return ShaoLib.getCached(level, pos).toDefaultFluid();
    }




    /**
     * Walks every cell the segment passes through and clips the ray against that cell's live or
     * cached block and fluid shapes, returning the nearer hit from the first cell that has one, or
     * a miss at the rebuilt end.
     */
    @NotNull
    private static BlockHitResult preciseClipBlock(ServerLevel level, Vec3 start, Vec3 dir, double length, double unused, boolean accountFluid, boolean onlyInCache){
        Vec3 end = start.m_82549_(dir.m_82490_(length));
        // All four getters are chosen once from onlyInCache, so the per-cell callback below does
        // not branch on it.
        Function2<ServerLevel, BlockPos, BlockState> blockGetter = !onlyInCache ? LodRaycasts::getActualOrCached : LodRaycasts::getOnlyCached;
        Function2<ServerLevel, BlockPos, FluidState> fluidGetter = !onlyInCache ? LodRaycasts::getActualOrCachedFluid : LodRaycasts::getOnlyCachedFluid;
        Function4<ServerLevel, BlockPos, BlockState, ClipContext, VoxelShape> blockShapeGetter =
                !onlyInCache ? (level1, pos, state, ctx) -> LodRaycasts.getActualOrCachedShape(level1, pos, state, ctx) :
                        (level1, pos, state, ctx) -> LodRaycasts.getOnlyCachedShape(level1, pos, state, ctx);
        Function4<ServerLevel, BlockPos, FluidState, ClipContext, VoxelShape> fluidShapeGetter =
                !onlyInCache ? (level1, pos, state, ctx) -> LodRaycasts.getActualOrCachedShape(level1, pos, state, ctx) :
                        (level1, pos, state, ctx) -> LodRaycasts.getOnlyCachedShape(level1, pos, state, ctx);
        // WATER lets live fluids be hit through the clip context; the cached fluid shape ignores
        // the context, so whenever fluids are wanted any non-empty cached fluid is a full cube.
        ClipContext.Fluid fluidType = accountFluid ? ClipContext.Fluid.WATER : ClipContext.Fluid.NONE;
        // COLLIDER selects collision shapes for live blocks; cached blocks ignore it and use a
        // full or empty cube.
        ClipContext clipContext = new ClipContext(start, end, ClipContext.Block.COLLIDER, fluidType, null);

        return clip(start, end, clipContext, (rayCtx, pos) -> {
            BlockState blockstate = blockGetter.invoke(level, pos);
            FluidState fluidstate = fluidGetter.invoke(level, pos);
            VoxelShape blockShape = blockShapeGetter.invoke(level, pos, blockstate, rayCtx);
            BlockHitResult blockHit = clipWithInteractionOverride(start, end, pos, blockShape, blockstate);
            // Cached fluids count as full cubes, so they are left out here when fluids are not wanted.
            VoxelShape fluidShape = accountFluid ? fluidShapeGetter.invoke(level, pos, fluidstate, rayCtx) : Shapes.m_83040_();
            BlockHitResult fluidHit = fluidShape.m_83220_(start, end, pos);
            // Squared distances are enough to pick the nearer hit; a missing hit counts as
            // infinitely far and a tie goes to the block. If both are null the callback returns
            // null and the walk moves on to the next cell.
            double blockDist = blockHit == null ? Double.MAX_VALUE : start.m_82557_(blockHit.m_82450_());
            double fluidDist = fluidHit == null ? Double.MAX_VALUE : start.m_82557_(fluidHit.m_82450_());
            return blockDist <= fluidDist ? blockHit : fluidHit;
        }, (rayCtx) -> {
            // Reached only when the walk passes the end without any cell returning a hit.
            return miss(end);
        });
    }

    /**
     * Casts a world-space segment against each ship whose bounds meet it and that passes
     * shipFilter, keeping the nearest hit; only positions inside each ship's grown block bounds,
     * in ship coordinates, are tested. With transformResult the hit point and normal come back in
     * world space, otherwise they stay in the hit ship's coordinates; a hit's face and block
     * position are ship-side. No hit gives a plain miss at end.
     */
    @NotNull
    public static ExtendedBlockHitResult clipOnlyShips(Level level, Vec3 start, Vec3 end, boolean transformResult, Predicate<Ship> shipFilter){
        // When end lies below start on an axis the box has min above max, so correctBounds orders
        // it before the ship query.
        AABBd clipAABB = new AABBd(start.f_82479_, start.f_82480_, start.f_82481_, end.f_82479_, end.f_82480_, end.f_82481_);
        Iterable<Ship> ships = VSGameUtilsKt.getShipsIntersecting(level, clipAABB.correctBounds());
        // These defaults describe a miss at end; closestDist left at MAX_VALUE later marks that no
        // ship was hit.
        Vec3 closest = end;
        Vec3 normal = new Vec3(0, 0, 1);
        Vector3dc jomlClosest = ValkyrienSkies.toJOML(end);
        Vector3dc jomlWorldNormal = ValkyrienSkies.toJOML(normal);
        BlockPos pos = BlockPos.m_274446_(end);
        Direction face = Direction.UP;
        double closestDist = Double.MAX_VALUE;
        long id = -1;
        for(Ship ship : ships){
            if(!shipFilter.test(ship))continue;
            // The ray is moved into this ship's coordinates, where its block bounds and blocks are
            // given.
            Vector3dc shipStart = ship.getWorldToShip().transformPosition(ValkyrienSkies.toJOML(start));
            Vector3dc shipEnd = ship.getWorldToShip().transformPosition(ValkyrienSkies.toJOML(end));
            AABBic shipAABB = ship.getShipAABB();
            if(shipAABB == null)continue;

            // The ship-space segment is cut to the ship's block bounds grown by one block on every
            // side; null means the segment does not cross that box, so the ship is skipped.
            Vector3dc[] clipped = LineClipper.truncatedBy(shipStart, shipEnd, LodRaycasts.inflate(new AABBi(shipAABB), 1));
            if(clipped == null)continue;
            Vector3dc clippedStart = clipped[0];
            Vector3dc clippedEnd = clipped[1];


            // The level is walked along the cut ship-space segment, so ship blocks are read at
            // their ship-space positions; the context's world start and end are not used by the
            // walk, and Fluid.NONE leaves fluids out.
            BlockHitResult blockClip = LodRaycasts.clip(level, new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null),
                    ValkyrienSkies.toMinecraft(clippedStart), ValkyrienSkies.toMinecraft(clippedEnd));
            if(blockClip.m_6662_() == HitResult.Type.MISS)continue;
            // Distance is measured from the uncut ship-space start, so a cut segment still ranks
            // hits from the ray's own origin.
            if(blockClip.m_82450_().m_82554_(ValkyrienSkies.toMinecraft(shipStart)) < closestDist){
                closestDist = blockClip.m_82450_().m_82554_(ValkyrienSkies.toMinecraft(shipStart));
                closest = blockClip.m_82450_();
                normal = MathUtils.normalOf(blockClip.m_82434_());
                pos = blockClip.m_82425_();
                id = ship.getId();
                face = blockClip.m_82434_();

                // The world-space point and normal are taken now, with this ship's transform,
                // because the stored hit belongs to this ship.
                if(transformResult){
                    jomlClosest = ship.getShipToWorld().transformPosition(ValkyrienSkies.toJOML(closest));
                    jomlWorldNormal = ship.getShipToWorld().transformDirection(ValkyrienSkies.toJOML(normal));
                }
            }
        }

        // Without a hit jomlClosest and jomlWorldNormal still hold end and (0,0,1), so nothing
        // changes in that case.
        if(transformResult){
            closest = ValkyrienSkies.toMinecraft(jomlClosest);
            normal = ValkyrienSkies.toMinecraft(jomlWorldNormal);
        }

        // The miss keeps face at UP, since only a hit changes face.
        if(closestDist == Double.MAX_VALUE) return ExtendedBlockHitResult.of(BlockHitResult.m_82426_(end, face, BlockPos.m_274446_(end)));



        // id names the ship that was hit; the inside flag is false.
        return new ExtendedBlockHitResult(closest, normal, face, pos, id, false);
    }


    /**
     * Clips against a full cube at pos; null when the segment does not cross it.
     */
    @Nullable
    private static BlockHitResult clipOneBlock(BlockPos pos, Vec3 start, Vec3 end){
        return Shapes.m_83144_().m_83220_(start, end, pos);
    }

    /**
     * Walks the level's live blocks and fluids from start to end with the context's shape rules
     * and returns the nearer hit in the first cell that has one. A miss sits at end and faces the
     * direction nearest to end-to-start, e.g. a ray going toward +x misses with face WEST.
     */
    private static BlockHitResult clip(Level level, ClipContext raycastCtx, Vec3 start, Vec3 end){
        return clip(start, end, raycastCtx, (ctx, pos) -> {
            BlockState blockstate = level.m_8055_(pos);
            FluidState fluidstate = level.m_6425_(pos);
            VoxelShape blockShape = raycastCtx.m_45694_(blockstate, level, pos);
            BlockHitResult blockHit = clipWithInteractionOverride(start, end, pos, blockShape, blockstate);
            VoxelShape fluidShape = raycastCtx.m_45698_(fluidstate, level, pos);
            BlockHitResult fluidHit = fluidShape.m_83220_(start, end, pos);
            double blockDist = blockHit == null ? Double.MAX_VALUE : start.m_82557_(blockHit.m_82450_());
            double fluidDist = fluidHit == null ? Double.MAX_VALUE : start.m_82557_(fluidHit.m_82450_());
            return blockDist <= fluidDist ? blockHit : fluidHit;
        }, (ctx) -> {
            Vec3 endToStart = start.m_82546_(end);
            return BlockHitResult.m_82426_(end, Direction.m_122366_(endToStart.f_82479_, endToStart.f_82480_, endToStart.f_82481_), BlockPos.m_274446_(end));
        });
    }

    // Voxel traversal along the segment, visiting each block the ray passes through until one yields a result
    private static <T> T clip(Vec3 start, Vec3 end, ClipContext raycastCtx, BiFunction<ClipContext, BlockPos, T> clipContextPostExecution, Function<ClipContext, T> returnIfOutOfVirtualBound) {
        // Identical endpoints give no direction to walk, so the fallback answers at once without
        // checking any cell.
        if(start.equals(end)){
            return returnIfOutOfVirtualBound.apply(raycastCtx);
        }

        // Both ends are pushed outward by 1e-7 of the segment: start x = 2 and end x = 12 give
        // startX = 1.999999 and endX = 12.000001, so a start lying exactly on a boundary is placed
        // in the cell behind it and the end cell is still reached.
        final double compensationBound = -1.0E-7;
        final double endX = Mth.m_14139_(compensationBound, end.f_82479_, start.f_82479_);
        final double endY = Mth.m_14139_(compensationBound, end.f_82480_, start.f_82480_);
        final double endZ = Mth.m_14139_(compensationBound, end.f_82481_, start.f_82481_);
        double startX = Mth.m_14139_(compensationBound, start.f_82479_, end.f_82479_);
        double startY = Mth.m_14139_(compensationBound, start.f_82480_, end.f_82480_);
        double startZ = Mth.m_14139_(compensationBound, start.f_82481_, end.f_82481_);
        int x = Mth.m_14107_(startX);
        int y = Mth.m_14107_(startY);
        int z = Mth.m_14107_(startZ);
        BlockPos.MutableBlockPos detectPos = new BlockPos.MutableBlockPos(x, y, z);
        // The starting cell is tested before any stepping. detectPos is one mutable position
        // reused for every cell, so a callback that keeps it past its call must copy it.
        T firstHit = clipContextPostExecution.apply(raycastCtx, detectPos);
        if (firstHit != null) {
            return firstHit;
        } else {
            double dx = endX - startX;
            double dy = endY - startY;
            double dz = endZ - startZ;
            int xSign = Mth.m_14205_(dx);
            int ySign = Mth.m_14205_(dy);
            int zSign = Mth.m_14205_(dz);
            // Step is the fraction of the segment spent crossing one whole block on that axis; an
            // axis with no movement gets MAX_VALUE rather than dividing by zero.
            double xStep = xSign == 0 ? Double.MAX_VALUE : xSign / dx;
            double yStep = ySign == 0 ? Double.MAX_VALUE : ySign / dy;
            double zStep = zSign == 0 ? Double.MAX_VALUE : zSign / dz;
            // Fraction at which the first boundary on this axis is reached. For example, dx = 4
            // gives xStep = 0.25, and starting at x fraction 0.3 moving in the positive direction
            // gives 0.25 * 0.7 = 0.175.
            double xNext = xStep * (xSign > 0 ? 1.0D - Mth.m_14185_(startX) : Mth.m_14185_(startX));
            double yNext = yStep * (ySign > 0 ? 1.0D - Mth.m_14185_(startY) : Mth.m_14185_(startY));
            double zNext = zStep * (zSign > 0 ? 1.0D - Mth.m_14185_(startZ) : Mth.m_14185_(startZ));

            T hit;
            do {
                // Once the next boundary on every axis lies past the end (fraction above 1), the
                // segment is used up without a hit.
                if (xNext > 1.0D && yNext > 1.0D && zNext > 1.0D) {
                    return returnIfOutOfVirtualBound.apply(raycastCtx);
                }

                // Steps across whichever boundary comes first; x loses a tie with either other
                // axis, and a tie between y and z goes to z.
                if (xNext < yNext) {
                    if (xNext < zNext) {
                        x += xSign;
                        xNext += xStep;
                    } else {
                        z += zSign;
                        zNext += zStep;
                    }
                } else if (yNext < zNext) {
                    y += ySign;
                    yNext += yStep;
                } else {
                    z += zSign;
                    zNext += zStep;
                }

                // Only one coordinate changes per step, so each visited cell shares a face with
                // the one before it.
                hit = clipContextPostExecution.apply(raycastCtx, detectPos.m_122178_(x, y, z));
            } while(hit == null);

            return hit;
        }
    }

    /**
     * Returns the shape's clip of the segment at pos, or null when the segment misses the shape.
     */
    private static BlockHitResult clipWithInteractionOverride(Vec3 start, Vec3 end, BlockPos pos, VoxelShape shape, BlockState state) {
        return shape.m_83220_(start, end, pos);
    }
    /**
     * Nearest point to p on segment ab, found by projecting p onto ab and clamping. Example: a =
     * (0,0,0), b = (10,0,0), p = (3,5,0) gives t = 30/100 = 0.3 and the point (3,0,0); p =
     * (-4,1,0) gives t = -0.4, clamped to 0, so a.
     */
    public static Vec3 pedal(Vec3 a, Vec3 b, Vec3 p) {
        Vec3 AB = b.m_82546_(a);
        Vec3 AP = p.m_82546_(a);

        double ABLenSq = AB.m_82556_(); // |AB|^2
        if (ABLenSq < 1e-10) return a; // 如果 A 和 B 重合，返回 A

        double t = AP.m_82526_(AB) / ABLenSq; // 投影比例
        t = Math.max(0, Math.min(1, t)); // 限制在 [0, 1] 范围内
        return a.m_82549_(AB.m_82490_(t));
    }

    /**
     * Changes aabb in place and returns it. The bounds are put in order first, so growing by amount
     * always widens the box.
     */
    public static AABBi inflate(AABBi aabb, int amount){
        aabb.correctBounds();
        // Example: x bounds 0 to 15 grown by 1 become -1 to 16.
        aabb.setMax(aabb.maxX() + amount, aabb.maxY() + amount, aabb.maxZ() + amount);
        aabb.setMin(aabb.minX() - amount, aabb.minY() - amount, aabb.minZ() - amount);
        return aabb;
    }

    /**
     * Live chunks use the clip context's block shape; absent chunks fall back to the cached
     * full-or-empty cube.
     */
    private static VoxelShape getActualOrCachedShape(ServerLevel level, BlockPos pos, BlockState state, ClipContext clipCtx){
        return level.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4) ? clipCtx.m_45694_(state, level, pos) :
                getOnlyCachedShape(level, pos, state, clipCtx);
    }

    /**
     * Cached blocks have no detailed shape: a solid counts as a full cube. A cached liquid has no
     * block shape, so only its fluid shape can be hit.
     */
    private static VoxelShape getOnlyCachedShape(ServerLevel level, BlockPos pos, BlockState state, ClipContext clipCtx){
        // Any state with a non-empty fluid, not only a plain liquid block, gets an empty block
        // shape, so such a cell can only be hit through the fluid path.
        return state.m_60795_() || !state.m_60819_().m_76178_() ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    /**
     * Fluid counterpart: the context's fluid shape for a present chunk, else the cached rule.
     */
    private static VoxelShape getActualOrCachedShape(ServerLevel level, BlockPos pos, FluidState state, ClipContext clipCtx){
        return level.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4) ? clipCtx.m_45698_(state, level, pos) :
                getOnlyCachedShape(level, pos, state, clipCtx);
    }

    /**
     * Any non-empty fluid is a full cube, whatever the context's fluid mode.
     */
    private static VoxelShape getOnlyCachedShape(ServerLevel level, BlockPos pos, FluidState state, ClipContext clipCtx){
        return state.m_76178_() ? Shapes.m_83040_() : Shapes.m_83144_();
    }



}
