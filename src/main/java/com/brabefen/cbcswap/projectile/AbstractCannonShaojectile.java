/*
 * Wraps a Create Big Cannons projectile as a server-side entity that flies by its own ballistics
 * and hands movement syncing to a CbcMovementProxy. cbcTickClip traces the next step through
 * blocks, fluids and entities in sub-steps and lets subclasses decide what a block hit does.
 * Bounces and stops are stored in nextVelocity, and cbcMovementTick applies them after moving the
 * projectile. Entity hits, queued explosions and hit-effect packets are collected in a
 * ProjectileContext during the trace and applied after it. tick handles deferred removal, the
 * fluid, penetration and sound cooldowns, and the untouchable-entity timers.
 */
package com.brabefen.cbcswap.projectile;

import com.brabefen.cbcswap.network.proxy.CbcMovementProxy;
import com.brabefen.cbcswap.network.proxy.ICBCMovementContext;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function4;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.mellalor.shaolib.api.LodRaycastAPI;
import net.mellalor.shaolib.api.LodRaycasts;
import net.mellalor.shaolib.network.proxy.MovementProxy;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.util.MathUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.config.CBCCfgMunitions;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.forge.network.CBCNetworkForge;
import rbasamoyai.createbigcannons.forge.network.ForgeClientPacket;
import rbasamoyai.createbigcannons.index.CBCDamageTypes;
import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.CannonDamageSource;
import rbasamoyai.createbigcannons.munitions.ImpactExplosion;
import rbasamoyai.createbigcannons.munitions.config.DimensionMunitionPropertiesHandler;
import rbasamoyai.createbigcannons.munitions.config.FluidDragHandler;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;
import rbasamoyai.createbigcannons.network.ClientboundPlayBlockHitEffectPacket;

public abstract class AbstractCannonShaojectile extends AbstractShaojectileBase implements ICBCMovementContext {


    protected final AbstractCannonProjectile original;
    /**
     * Remaining durability mass. It starts at the ballistic durabilityMass and drops on each
     * entity hit; at zero or below, entity hits do nothing.
     */
    protected float projectileMass = 1;
    /**
     * Ticks spent grounded. It resets whenever the projectile is airborne, and the projectile is
     * discarded on reaching 400 unless canLingerInGround.
     */
    protected int inGroundTime = 0;
    protected float damage;

    /**
     * Set to 2 on each liquid hit so that a new fluid impact is ignored until tickCooldown has
     * counted it back to zero.
     */
    protected int inFluidTime = 0;
    /**
     * Set to 2 after a penetration or stop; while it is above zero, canHitSurface returns false.
     */
    protected int penetrationTime = 0;

    /**
     * Pending velocity from a bounce or stop. cbcMovementTick first moves with the current
     * velocity and then switches to this one, or grounds the projectile if this one is nearly
     * zero.
     */
    @Nullable
    protected Vec3 nextVelocity = null;
    @Nullable
    protected Vec3 orientation = null;


    /**
     * Block most recently penetrated or stopped in. cbcTickClip resets it to this initial state
     * once the remaining travel is negligible.
     */
    protected BlockState lastPenetratedBlock = Blocks.f_50016_.m_49966_();
    /**
     * Removal flag, acted on by tickDiscard and removeIf on a later call rather than in the middle
     * of a trace.
     */
    protected boolean removeNextTick = false;
    protected int localSoundCooldown;
    /**
     * Entities this projectile may not hit, each with a tick count. A positive count n keeps the
     * entity for n ticks; zero or less keeps it until m_213877_ holds for it. Weak keys mean the
     * map does not keep the entities alive.
     */
    protected WeakHashMap<Entity, Integer> untouchableEntities = new WeakHashMap<>();

    /**
     * The cast holds only while createProxy returns a CbcMovementProxy.
     */
    protected CbcMovementProxy castProxy(){
        return ((CbcMovementProxy) proxy());
    }

    @Override
    protected MovementProxy createProxy(){
        return new CbcMovementProxy(this);
    }

    /**
     * Gives the proxy the ballistic properties so its movement model matches this projectile's.
     */
    @Override
    protected void initialize() {
        castProxy().initializeProperty(getBallisticProperties());
    }

    /**
     * Mirrors the flag into the proxy so that it agrees with getGravity, which returns zero while
     * the flag is set.
     */
    @Override
    public void setNoGravity(boolean isNoGravity){
        super.setNoGravity(isNoGravity);
        castProxy().setNoGravity(isNoGravity);
    }

    @Override
    protected void syncMovement() {
        castProxy().sendWithEnforce();
    }

    /**
     * Reads damage and mass through the abstract property getters. Subclasses must answer those
     * getters before their own fields are set.
     */
    protected AbstractCannonShaojectile(
            AbstractCannonProjectile original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    ) {
        super(original.m_6095_(), type, level);
        this.original = original;
        this.damage = getDamageProperties().entityDamage();
        setProjectileMass(getBallisticProperties().durabilityMass());
    }

    @NotNull
    public abstract EntityDamagePropertiesComponent getDamageProperties();

    @NotNull
    protected abstract BallisticPropertiesComponent getBallisticProperties();

    public DamageSource indirectArtilleryFire(boolean bypassArmor) {
        return new CannonDamageSource(CannonDamageSource.getDamageRegistry(this.level()).m_246971_(CBCDamageTypes.CANNON_PROJECTILE), bypassArmor);
    }

    public @Nullable AbstractCannonProjectile original() { return this.original; }

    protected DamageSource getEntityDamage(Entity entity) {
        return this.indirectArtilleryFire(this.getDamageProperties().ignoresEntityArmor());
    }

    protected float getKnockback(Entity target) {
        return this.getDamageProperties().knockback() ;
    }

    public void setChargePower(float power) { }

    /**
     * Applies knockback, damage and a mass loss to one entity, then reports a penetration through
     * onImpact, whose result says whether to remove the projectile. With no mass left, it returns
     * false without touching the entity.
     */
    protected boolean onHitEntity(Entity entity, ProjectileContext projectileContext) {
        if (projectileMass() <= 0) return false;
        EntityDamagePropertiesComponent properties = this.getDamageProperties();
        // The entity's motion is replaced, not added to, by this projectile's velocity scaled by
        // the knockback value.
        entity.m_20256_(this.velocity().m_82490_(this.getKnockback(entity)));
        DamageSource source = this.getEntityDamage(entity);

        // Clearing f_19802_ before the damage lets the hit land during the target's
        // invulnerability window. Clearing it afterwards keeps this hit from shielding the target
        // from the next one.
        if (properties.ignoresInvulnerability()) {
            entity.f_19802_ = 0;
        }
        entity.m_6469_(source, this.damage);
        if (!properties.rendersInvulnerable()) {
            entity.f_19802_ = 0;
        }

        //Generic puncture loss
        float penalty = entity.m_6084_() ? 2 : 0.2f;
        // Mass drops by 2 when m_6084_ is true for the entity and by 0.2 otherwise, clamped at
        // zero. For example, mass 3 becomes 1, then 0 on the next such hit.
        setProjectileMass(Math.max(projectileMass() - penalty, 0));

        return onImpact(new EntityHitResult(entity), new ImpactResult(ImpactResult.KinematicOutcome.PENETRATE, false), projectileContext);
    }

    /**
     * @param hitResult The result that signifies the intersection between this projectile and the block or entity
     * @param impactResult The calculated result of the projectile's impact
     * @param projectileContext Tracking information for the projectile this tick
     * @return Whether the projectile should be removed
     */
    protected boolean onImpact(HitResult hitResult, ImpactResult impactResult, ProjectileContext projectileContext) {
        return false;
    }

    /**
     * Whether this projectile can hit solid surfaces, such as blocks.
     * @return Whether the projectile can hit a surface
     */
    protected boolean canHitSurface() {
        // Surfaces count only when m_60795_ holds for the last penetrated block and the
        // penetration cooldown has run out. This keeps the projectile from re-hitting the block it
        // is passing through.
        return this.lastPenetratedBlock.m_60795_() && this.penetrationTime == 0;
    }

    protected void onTickRotate() {

    }

    /**
     * Net acceleration for one tick: drag against the direction of travel plus the gravity term on
     * the vertical axis. For example, moving along (3,0,4) with drag 0.5 and gravity -0.05 gives
     * (-0.3,-0.05,-0.4).
     */
    protected Vec3 getForces(Vec3 position, Vec3 velocity) {
        return velocity.m_82541_()
                .m_82490_(-this.getDragForce())
                .m_82520_(0, this.getGravity(), 0);
    }

    /**
     * Zero when gravity is off; otherwise the munition's gravity times the dimension multiplier,
     * e.g. -0.05 × 2 = -0.1.
     */
    protected double getGravity() {
        return this.isNoGravity() ? 0 : this.getBallisticProperties().gravity() * DimensionMunitionPropertiesHandler.getProperties(this.level()).gravityMultiplier();
    }


    public Vec3 getOrientation() {
        return this.orientation == null ? this.velocity() : this.orientation;
    }

    public void setLocalSoundCooldown(int value) {
        this.localSoundCooldown = value;
    }

    public int getLocalSoundCooldown() {
        return this.localSoundCooldown;
    }

    @Override
    protected boolean removeIf() {
        return position.f_82480_ < level().m_141937_()  || removeNextTick;
    }

    /**
     * Grounds the projectile on a near-zero pending velocity. Otherwise it moves with the current
     * velocity, which cbcTickClip trimmed to end at the surface, and only then takes the pending
     * velocity, with no forces applied on that step.
     */
    @Override
    protected void cbcMovementTick(double scale){
        if (nextVelocity != null) {
            // A squared speed under 1e-4 (speed under 0.01) counts as stopped. When that happens
            // outside a ticking chunk, the projectile is removed on the next tick. Any other
            // nextVelocity is a bounce's, applied once the move below has reached the surface.
            boolean stop = nextVelocity.m_82556_() < 1e-4;
            if (stop) {
                setInGround(true);
                removeNextTick = !inTickingChunk();
                setVelocity(nextVelocity);
                nextVelocity = null;
            }
        }

        // While grounded, velocity is held at zero. The projectile is released only in a ticking
        // chunk and only when shouldFall finds nothing around it.
        if (isInGround()) {
            setVelocity(Vec3.f_82478_);
            if (!canLingerInGround()) {
                inGroundTime ++;
                if (inGroundTime == 400) {
                    discard();
                }
            }

            if (inTickingChunk() && shouldFall()) {
                setInGround(false);
            }

        }else{
            inGroundTime = 0;
            Vec3 oldVel = velocity();
            Vec3 oldPos = position();
            if (nextVelocity != null) {
                Vec3 newPos = oldPos.m_82549_(oldVel.m_82490_(scale));
                setPosition(newPos);
                setVelocity(nextVelocity);
                nextVelocity = null;
            } else {
                // Constant-acceleration step. With scale 1, v=(1,0,0) and accel (0,-0.1,0), the
                // position moves by (1,-0.05,0) and the velocity becomes (1,-0.1,0).
                Vec3 accel = getForces(oldPos, oldVel).m_82490_(scale);
                Vec3 newPos = oldPos.m_82549_(oldVel.m_82490_(scale)).m_82549_(accel.m_82490_(0.5));
                setPosition(newPos);
                setVelocity(oldVel.m_82549_(accel));
            }
        }
    }

    protected void tickDiscard() {
        if (removeNextTick) {
            discard();
        }
    }

    protected void tickCooldown() {
        if (inFluidTime > 0) {
            inFluidTime--;
        }
        if (this.penetrationTime > 0) {
            this.penetrationTime--;
        }
        if (this.localSoundCooldown > 0) {
            this.localSoundCooldown--;
        }
    }

    /**
     * Drops entries whose entity satisfies m_213877_ or whose count is 1, decrements counts above
     * 1, and keeps counts of zero or less. For example, an entry of 3 becomes 2, then 1, and is
     * removed on the third call.
     */
    protected void tickUntouchables() {
        Iterator<Map.Entry<Entity, Integer>> iter = untouchableEntities.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Entity, Integer> entry = iter.next();
            if (!entry.getKey().m_213877_() && (entry.getValue() <= 0 || entry.getValue() - 1 != 0)) {
                if (entry.getValue() > 0) entry.setValue(entry.getValue() - 1);
                continue;
            }
            iter.remove();
        }
    }


    /**
     * Cooldowns and untouchable timers advance only while isAlive is still true after the deferred
     * removal.
     */
    @Override
    public void tick() {
        super.tick();

        tickDiscard();
        if(!isAlive)return;
        tickCooldown();
        tickUntouchables();
    }


    @Override
    public void movementTick(double scale){
        cbcMovementTick(scale);
    }


    public boolean canLingerInGround(){
        return false;
    }

    /**
     * Tests a 0.06 box around the position with m_45772_, both in the world and inside any
     * intersecting ship.
     */
    private boolean shouldFall() {
        AABB checkAABB = new AABB(position(), position()).m_82400_(0.06);
        return isInGround() && level().m_45772_(checkAABB) && !intersectWithShipAt(level(), checkAABB);
    }

    /**
     * For each ship meeting the box, takes the offset between the box centre and its ship-space
     * position, shifts the box by that offset and tests it there. The first failing test returns
     * true.
     */
    private static boolean intersectWithShipAt(Level level, AABB aabb){
        Vec3 center = aabb.m_82399_();
        for(Ship ship: VSGameUtilsKt.getShipsIntersecting(level, aabb)){
            Vector3dc positionInShip = ship.getWorldToShip().transformPosition(VectorConversionsMCKt.toJOML(center));
            Vector3dc translation = positionInShip.sub(VectorConversionsMCKt.toJOML(center), new Vector3d());
            if(!level.m_45772_(aabb.m_82386_(translation.x(), translation.y(), translation.z()))){
                return true;
            }
        }
        return false;
    }


    /**
     * Traces this tick's motion in up to 100 sub-steps. trajectory is the velocity plus one tick
     * of forces, and t is the fraction of it still to travel. Each sub-step casts a ray to t of
     * the way, stops at any block hit, collects entities along the segment and asks
     * calculateBlockPenetration what the block does.
     */
    @Override
    protected void cbcTickClip() {
        if (isInGround()) return;

        ProjectileContext projCtx = new ProjectileContext(this, CBCConfigs.SERVER.munitions.damageRestriction.get());

        Vec3 pos = position();

        Vec3 currentStart = pos; // For now lets just use entity position for entity AABB check

        // Target boxes are grown by half the larger projectile dimension, so a ray through the
        // centre still catches entities the projectile's edge would touch.
        double reach = Math.max(getBbWidth(), getBbHeight()) * 0.5;

        double t = 1.0;
        final int MAX_ITER = 100;

        Vec3 originalVel = velocity();
        Vec3 accel = getForces(pos, originalVel);
        Vec3 trajectory = originalVel.m_82549_(accel);

        double velMag = trajectory.m_82553_();
        // At zero speed, the first iteration breaks at the check below before this reciprocal is
        // used.
        double vmRecip = 1.0 / velMag;

        boolean shouldRemove = false;
        boolean stop = false;

        for (int iteration = 0; iteration < MAX_ITER; iteration++) {
            // Less than 0.01 blocks of travel left ends the trace and resets lastPenetratedBlock,
            // so surfaces can be hit again.
            if (velMag * t < 0.01) {
                this.lastPenetratedBlock = Blocks.f_50016_.m_49966_();
                break;
            }

            Vec3 currentEnd = currentStart.m_82549_(trajectory.m_82490_(t));

            BlockHitResult blockResult = clipper().invoke(level(), currentStart, currentEnd, false);

            if (blockResult.m_6662_() != HitResult.Type.MISS) currentEnd = blockResult.m_82450_();

            if (iteration == 0) { // Fluid impact with initial fluid
                BlockHitResult fluidResult = clipper().invoke(level(), currentStart, currentEnd, true);
                if (fluidResult.m_6662_() != HitResult.Type.MISS) {
                    BlockPos fluidPos = fluidResult.m_82425_();
                    BlockState state = LodRaycasts.getActualOrCached(level(), fluidPos);
                    if (state.m_60734_() instanceof LiquidBlock) {
                        // A liquid hit triggers an impact only once the fluid cooldown has
                        // expired, and every liquid hit refreshes that cooldown.
                        if (this.inFluidTime <= 0) {
                            stop = onImpactFluid(projCtx, state, level().m_6425_(fluidPos), fluidResult.m_82450_(), fluidResult);
                            if (stop) currentEnd = fluidResult.m_82450_();
                        }
                        inFluidTime = 2;
                    }
                }
            }

            if (onClip(projCtx, currentStart, currentEnd)) {
                shouldRemove = true;
                break;
            }

            Vec3 disp = currentEnd.m_82546_(currentStart);
            // Search region: the box swept over this segment, grown by one block and moved to the
            // segment start, since the bounding box still sits at pos.
            AABB currentMovementRegion = this.getBoundingBox().m_82369_(disp).m_82400_(1.0)
                    .m_82383_(currentStart.m_82546_(pos));

            AABB thisBB = getBoundingBox();
            for (Entity target : level().m_45933_(null, currentMovementRegion)) {
                if (!projCtx.hasHitEntity(target) && canHitEntity(target)) {
                    AABB targetBB = target.m_20191_();
                    if (targetBB.m_82381_(thisBB) ||
                            targetBB.m_82400_(reach).m_82371_(currentStart, currentEnd).isPresent()) {
                        projCtx.addEntity(target);
                    }
                }
            }

            if (stop) break; // Stopped by onImpactFluid

            currentStart = currentEnd;
            // Consumes the covered fraction of the tick. At speed 4, a 1-block segment lowers t
            // from 1 to 0.75.
            t -= disp.m_82553_() * vmRecip;


            if (blockResult.m_6662_() != HitResult.Type.MISS) {
                BlockPos bpos = blockResult.m_82425_().m_7949_();
                BlockState state = level().m_46745_(bpos).m_8055_(bpos);
                ImpactResult result = calculateBlockPenetration(projCtx, state, blockResult);
                switch (result.kinematics) {
                    case PENETRATE -> {
                        this.lastPenetratedBlock = state;
                        this.penetrationTime = 2;
                    }
                    // Velocity becomes the travelled part of the trajectory (1 - t), so the next
                    // movement lands on the surface; the reflection with elasticity 1.7 follows.
                    // For example, trajectory (0,-2,0) on normal (0,1,0) gives (0,1.4,0).
                    case BOUNCE -> {
                        this.setVelocity(trajectory.m_82490_(1 - t));
                        Vec3 normal = MathUtils.getSurfaceNormalVector(level(), blockResult);
                        double elasticity = 1.7f;
                        this.nextVelocity = trajectory.m_82546_(normal.m_82490_(normal.m_82526_(trajectory) * elasticity));
                        this.setLocalSoundCooldown(3);
                        stop = true;
                    }
                    // Moves to the surface now and leaves a zero nextVelocity, which
                    // cbcMovementTick treats as stopped.
                    case STOP -> {
                        this.setVelocity(trajectory.m_82490_(1 - t));
                        this.setPosition(this.position().m_82549_(this.velocity()));
                        this.nextVelocity = Vec3.f_82478_;
                        this.lastPenetratedBlock = state;
                        this.penetrationTime = 2;
                        this.setLocalSoundCooldown(3);
                        stop = true;
                    }
                }
                shouldRemove |= result.shouldRemove;
            }

            if (shouldRemove || stop || t <= 0) break;
        }

        // Each collected entity is hit once, after the loop, and any hit can request removal.
        for (Entity e : projCtx.hitEntities()) {
            shouldRemove |= onHitEntity(e, projCtx);
        }

        // Skipped under NO_DAMAGE. Otherwise each queued position explodes at its block centre
        // with its queued power, and the earlier velocity is restored so the explosions leave the
        // projectile's motion unchanged.
        if (projCtx.griefState() != CBCCfgMunitions.GriefState.NO_DAMAGE) {
            Vec3 oldVel = this.velocity();
            for (Map.Entry<BlockPos, Float> queued : projCtx.getQueuedExplosions().entrySet()) {
                Vec3 impactPos = Vec3.m_82512_(queued.getKey());
                ImpactExplosion explosion = new ImpactExplosion(level(), null, indirectArtilleryFire(false),
                        impactPos.f_82479_, impactPos.f_82480_, impactPos.f_82481_, queued.getValue(), Level.ExplosionInteraction.BLOCK);
                CreateBigCannons.handleCustomExplosion(level(), explosion);
            }
            this.setVelocity(oldVel);
        }

        // Sends the packets to clients within 64 blocks of the projectile in its dimension.
        for (ClientboundPlayBlockHitEffectPacket pkt : projCtx.getPlayedEffects()) {
            CBCNetworkForge.INSTANCE.send(PacketDistributor.NEAR.with(PacketDistributor.TargetPoint.p(position.f_82479_, position.f_82480_, position.f_82481_,
                    64, level.m_46472_())), new ForgeClientPacket(pkt));
        }

        // The trajectory is kept unless f_46443_ is set on the level and the trace stopped.
        if (!level().f_46443_ || !stop) {
            this.orientation = trajectory;
        }

        if (shouldRemove) {
            this.removeNextTick = true;
        }
    }


    /**
     * Used by cbcTickClip for both the block tests and the fluid tests; subclasses may override
     * it.
     */
    protected Function4<Level, Vec3, Vec3, Boolean, BlockHitResult> clipper(){
        // The filter accepts every ship, so only the fluid flag changes what the ray stops on.
        return (level, start, end, fluid) 
                -> LodRaycastAPI.fastCorrectedClip(level, start, end, fluid, $ -> true);
    }


    protected abstract ImpactResult calculateBlockPenetration(ProjectileContext projectileContext, BlockState state, BlockHitResult blockHitResult);

    @Override
    public boolean canHitEntity(Entity candidate) {
        if (!super.canHitEntity(candidate)) return false;
        if (candidate instanceof Projectile) return false;
        return !this.untouchableEntities.containsKey(candidate);
    }

    /**
     * Called when clipping through a normal supposedly solid block.
     * @return True if the projectile should stop.
     */
    protected boolean onClip(ProjectileContext ctx, Vec3 start, Vec3 end) {
        return false;
    }


    /**
     * Current speed times form drag times density (the dimension multiplier plus any fluid drag at
     * the block), times speed again if quadratic. It is capped at the speed so drag cannot reverse
     * the motion within a tick. For example, drag 0.01, density 1, speed 4 and quadratic give
     * 0.16.
     */
    protected double getDragForce() {
        BallisticPropertiesComponent properties = this.getBallisticProperties();
        double vel = this.velocity().m_82553_();
        double formDrag = properties.drag();
        double density = DimensionMunitionPropertiesHandler.getProperties(this.level()).dragMultiplier();
        FluidState fluidState = LodRaycasts.getActualOrCachedFluid(level(), this.blockPosition());
        if (!fluidState.m_76178_()) {
            density += FluidDragHandler.getFluidDrag(fluidState);
        }
        double drag = formDrag * density * vel;
        if (properties.isQuadraticDrag()) {
            drag *= vel;
        }
        return Math.min(drag, vel);
    }


    /**
     * Decides whether the projectile skips off a liquid and queues the splash effect. Returning
     * true makes cbcTickClip end the trace at the surface.
     */
    protected boolean onImpactFluid(ProjectileContext projectileContext, BlockState blockState, FluidState fluidState,
                                    Vec3 impactPos, BlockHitResult fluidHitResult) {
        Vec3 pos = this.position();
        Vec3 accel = this.getForces(this.position(), this.velocity());
        Vec3 curVel = this.velocity().m_82549_(accel);

        // Incidence is the cosine between the velocity and the inverted surface normal, clamped at 0.
        Vec3 normal = MathUtils.getSurfaceNormalVector(this.level(), fluidHitResult);
        double incidence = Math.max(0, curVel.m_82541_().m_82526_(normal.m_82548_()));
        double velMag = curVel.m_82553_();
        double mass = this.projectileMass();
        double incidentVel = velMag * incidence;
        double momentum = mass * incidentVel;

        double projectileDeflection = this.getBallisticProperties().deflection();
        double fluidDensity = FluidDragHandler.getFluidDrag(fluidState);

        boolean canBounce = CBCConfigs.SERVER.munitions.projectilesCanBounce.get();
        double baseChance = CBCConfigs.SERVER.munitions.baseProjectileFluidBounceChance.getF();

        // A bounce needs a shallow angle, momentum below the fluid's drag value, the config switch
        // and a random roll under chance. For example, deflection 0.5, incidence 0.25, fluid 10
        // and momentum 5 give factors of 0.5 and 0.5, so chance is 0.25 unless the base chance is
        // higher.
        boolean criticalAngle = projectileDeflection > 0.01 && incidence <= projectileDeflection;
        boolean buoyant = fluidDensity > 0.01 && momentum < fluidDensity;

        double incidenceFactor = criticalAngle ? Math.max(0.0, 1.0 - incidence / projectileDeflection) : 0;
        double massFactor = buoyant ? Math.max(0.0, 1.0 - momentum / fluidDensity) : 0;
        double chance = Math.max(baseChance, incidenceFactor * massFactor);

        boolean bounced = canBounce && criticalAngle && buoyant && this.level().m_213780_().m_188500_() < chance;

        if (bounced) {
            // As with block bounces, this tick's velocity reaches the hit point and the reflected
            // velocity waits in nextVelocity.
            this.setVelocity(fluidHitResult.m_82450_().m_82546_(pos));
            double elasticity = 1.7f;
            this.nextVelocity = curVel.m_82546_(normal.m_82490_(normal.m_82526_(curVel) * elasticity));
        }

        // For a bounce, the effect direction is the normal scaled by the normal speed; otherwise
        // it is the reversed velocity.
        Vec3 effectNormal = bounced ? normal.m_82490_(incidentVel) : curVel.m_82548_();
        Vec3 fluidExplosionPos = fluidHitResult.m_82450_();
        projectileContext.addPlayedEffect(new ClientboundPlayBlockHitEffectPacket(blockState, this.getDelegateType(), bounced, true,
                fluidExplosionPos.f_82479_, fluidExplosionPos.f_82480_, fluidExplosionPos.f_82481_,
                (float) effectNormal.f_82479_, (float) effectNormal.f_82480_, (float) effectNormal.f_82481_));

        return bounced;
    }



    public float projectileMass() {
        return this.projectileMass;
    }

    public void setProjectileMass(float projectileMass) {
        this.projectileMass = projectileMass;
    }


    /**
     * Impact outcome: how the motion changes and whether to remove the projectile. convert maps
     * it, and each kinematic value, to the same-named values in
     * AbstractCannonProjectile.ImpactResult.
     */
    public record ImpactResult(KinematicOutcome kinematics, boolean shouldRemove) {

        public enum KinematicOutcome {
            PENETRATE,
            STOP,
            BOUNCE;

            public AbstractCannonProjectile.ImpactResult.KinematicOutcome convert() {
                return switch (this) {
                    case PENETRATE -> AbstractCannonProjectile.ImpactResult.KinematicOutcome.PENETRATE;
                    case BOUNCE -> AbstractCannonProjectile.ImpactResult.KinematicOutcome.BOUNCE;
                    case STOP -> AbstractCannonProjectile.ImpactResult.KinematicOutcome.STOP;
                };
            }

        }

        public AbstractCannonProjectile.ImpactResult convert() {
            return new AbstractCannonProjectile.ImpactResult(this.kinematics.convert(), this.shouldRemove);
        }

    }

    
}
