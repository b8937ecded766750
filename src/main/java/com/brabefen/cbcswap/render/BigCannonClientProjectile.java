/*
 * Draws big-cannon projectiles on the client and plays their effects. Each tick it lays trail
 * smoke between the previous and current position. While the sound cooldown is zero, it also asks
 * CBC's client code to play the fly-by sound. Rendering draws the subclass's block, rotated to
 * face the direction of motion. CBC's sound code needs a real cannon projectile entity, so a dummy
 * entity is made lazily and follows this one. The dummy reads its velocity from here, is moved to
 * this position each tick, and stores its sound cooldown on this object.
 */
package com.brabefen.cbcswap.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.util.MatrixUtils;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CBCClientCommon;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.effects.particles.smoke.TrailSmokeParticleData;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.index.CBCSoundEvents;
import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public abstract class BigCannonClientProjectile extends CbcClientProjectileBase {
    /**
     * Starts as the empty item stack; the getter and setter only store and return it.
     */
    protected ItemStack tracer = ItemStack.f_41583_;
    /**
     * Stays null until getOrCreateDummy first runs; tick moves it only once it exists.
     */
    protected AbstractBigCannonProjectile dummy;
    /**
     * Zero lets tick request the fly-by sound. The dummy's setter and getter read and write this
     * same field.
     */
    protected int localSoundCooldown = 0;

    public BigCannonClientProjectile(ShaoEntityType<?> type, ResourceKey<Level> dimension) {
        super(type, dimension);
    }

    public ItemStack tracer(){
        return tracer;
    }

    public void setTracer(ItemStack tracer) {
        this.tracer = tracer;
    }

    abstract public BlockState getProjectileBlock();

    protected AbstractCannonProjectile getOrCreateDummy(){
        // A new dummy is built when none exists yet or the old one has been removed, so callers
        // never get a removed entity.
        if(dummy == null || dummy.m_213877_()) dummy = createDummy();
        return dummy;
    }

    public int localSoundCooldown(){
        return localSoundCooldown;
    }

    public void setLocalSoundCooldown(int localSoundCooldown){
        this.localSoundCooldown = localSoundCooldown;
    }

    @Override
    public void onRemove() {
        // This may build a dummy only to remove it right away; afterwards the next
        // getOrCreateDummy call makes a fresh one.
        getOrCreateDummy().m_146870_();
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void tick() {
        super.tick();
        // Entity's position getter is final, so the dummy is moved along instead of reading through.
        if (dummy != null) dummy.m_146884_(position());
        // A projectile stuck in the ground makes no trail and no fly-by sound, but the dummy has
        // already been moved.
        if(isInGround()){
            return;
        }

        AbstractBigCannonProjectile.TrailType trailType = CBCConfigs.SERVER.munitions.bigCannonTrailType.get();
        if (trailType != AbstractBigCannonProjectile.TrailType.NONE) {
            // The SHORT trail lasts 100 ticks. Any other trail type lasts 280 plus a random 0 to
            // 49, so 280 to 329 ticks.
            int lifetime = trailType == AbstractBigCannonProjectile.TrailType.SHORT ? 100 : 280 + clientLevel().f_46441_.m_188503_(50);
            TrailSmokeParticleData data = new TrailSmokeParticleData(lifetime);

            // Ten puffs are spaced along the last move at fractions 0, 0.1 … 0.9 of the way from
            // the old position. No puff sits exactly on the new position, which next tick's first
            // puff covers.
            for (int i = 0; i < 10; ++i) {
                double partial = i * 0.1F;
                double x = Mth.m_14139_(partial, positionO().f_82479_, position.f_82479_);
                double y = Mth.m_14139_(partial, positionO().f_82480_, position.f_82480_);
                double z = Mth.m_14139_(partial, positionO().f_82481_, position.f_82481_);
                // Each drift component is uniform in [-0.002, 0.002), so the puffs barely spread.
                double sx = clientLevel().f_46441_.m_188500_() * 0.004 - 0.002;
                double sy = clientLevel().f_46441_.m_188500_() * 0.004 - 0.002;
                double sz = clientLevel().f_46441_.m_188500_() * 0.004 - 0.002;
                clientLevel().m_6485_(data, true, x, y, z, sx, sy, sz);
            }
        }


        Vec3 newPos = position();
        // Only the cooldown gates the sound here; this method never changes the cooldown.
        if(localSoundCooldown == 0){
            Vec3 displacement = newPos.m_82546_(positionO());
            double dispLen = displacement.m_82553_();
            // The sound is centred on the midpoint of the last move, not on the projectile itself.
            Vec3 originPos = newPos.m_82546_(displacement.m_82490_(0.5));
            // The hearing radius is 30 times the distance moved this tick, capped at 200. A shell
            // that moved 4 blocks is heard within 120; one that moved 8 is capped at 200 instead
            // of 240.
            double hearingRadius = Math.min(200.0, dispLen * 30.0);
            CBCClientCommon.playShellFlyingSoundOnClient(
                    getOrCreateDummy(),
                    CBCSoundEvents.SHELL_FLYING.getMainEvent(),
                    (player) -> {
                        if(!CBCConfigs.CLIENT.enableBigCannonFlybySounds.get()) return false;
                        // Comparing squared distance against the squared radius avoids a square
                        // root.
                        if (player.m_20238_(originPos) > hearingRadius * hearingRadius) return false;
                        Vec3 diff = player.m_20182_().m_82546_(originPos);
                        // A dot product of the unit vectors that is 0 or more means the player is
                        // level with or ahead of the midpoint along the direction of travel.
                        // Players behind it hear nothing.
                        return (displacement.m_82541_().m_82526_(diff.m_82541_()) >= 0.0);
                    },
                    hearingRadius
            );
        }

    }

    public AbstractBigCannonProjectile createDummy(){
        // The dummy starts at the projectile's current position and velocity.
        return new ClientDummyBigCannonProjectile(clientLevel(), this.position(), this.velocity());
    }

    /**
     * This entity is handed to the CBC client sound code. Its velocity reads through to the
     * enclosing projectile, and tick() moves it to the projectile's position, so it follows it.
     * All of its properties are zero.
     */
    public class ClientDummyBigCannonProjectile extends AbstractBigCannonProjectile {
        protected ClientDummyBigCannonProjectile(Level level, Vec3 position, Vec3 velocity) {
            // The AP_SHOT entity type is used only to construct the dummy; none of its settings
            // matter, because every settings getter below returns zeros.
            super(CBCEntityTypes.AP_SHOT.get(), level);
            m_146884_(position);
            m_20256_(velocity);
        }

        public void setLocalSoundCooldown(int value){
            BigCannonClientProjectile.this.setLocalSoundCooldown(value);
        }

        public int getLocalSoundCooldown(){
            return BigCannonClientProjectile.this.localSoundCooldown();
        }

        @Override
        public @NotNull Vec3 m_20184_() {
            return BigCannonClientProjectile.this.velocity();
        }

        public BlockState getRenderedBlockState() {
            throw new UnsupportedOperationException();
        }

        protected @NotNull BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
            return new BigCannonProjectilePropertiesComponent(0, 0, false, 0);
        }

        public @NotNull EntityDamagePropertiesComponent getDamageProperties() {
            return new EntityDamagePropertiesComponent(0, false, false, false, 0);
        }

        protected @NotNull BallisticPropertiesComponent getBallisticProperties() {
            return new BallisticPropertiesComponent(0, 0, false, 0, 0, 0, 0);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int overlay) {

        // Turns the time since the last update into a tick fraction, at 20 ticks per second,
        // clamped to [0, 1]. For example, 0.025 s gives 0.5, and anything past 0.05 s gives 1.
        float lerpFactor = Mth.m_14036_(secondsSinceLast() * 20, 0.0F, 1.0F);

        Vec3 vel = orientation();
        Vec3 pos = position();
        Vec3 posO = positionO();

        // This compares identity with the shared zero vector. Drawing is skipped only while a
        // position is still that exact instance, not when a computed position happens to be the
        // origin.
        if(pos == Vec3.f_82478_ || posO == Vec3.f_82478_)return;

        Vec3 renderPos = posO.m_165921_(pos, lerpFactor);
        ms.m_85836_();
        ms.m_85837_(renderPos.f_82479_,renderPos.f_82480_,renderPos.f_82481_);

        // A nearly zero direction is replaced by straight down, so normalising never divides by
        // zero.
        if(vel.m_82556_() < 1e-4){
            vel = new Vec3(0, -1, 0);
        }

        // If the direction has a horizontal part and a vertical part above 0.01, two facing
        // matrices are applied. The first is built from the reversed direction and its horizontal
        // heading, the second from the heading alone. A direction that is flat or nearly vertical
        // gets a single facing matrix.
        if (vel.m_165925_() > 1e-4 && Math.abs(vel.f_82480_) > 1e-2) {
            Vec3 horizontal = new Vec3(vel.f_82479_, 0, vel.f_82481_).m_82541_();
            ms.m_252931_(MatrixUtils.mat4x4fFacing(vel.m_82541_().m_82548_(), horizontal));
            ms.m_252931_(MatrixUtils.mat4x4fFacing(horizontal));
        } else {
            ms.m_252931_(MatrixUtils.mat4x4fFacing(vel.m_82541_()));
        }

        // Shifting back half a block centres the one-block model on the rotation point.
        ms.m_85837_(-0.5, -0.5, -0.5);
        ms.m_85841_(1.0F, 1.0F, 1.0F);
        // The block is forced to face north so that the pose rotation alone decides where it
        // points.
        BlockState state = getProjectileBlock().m_61124_(DirectionalBlock.f_52588_, Direction.NORTH);
        // It is drawn at full-bright packed light (15728880), ignoring the overlay argument, with
        // no overlay tint.
        Minecraft.m_91087_().m_91289_().m_110912_(
                state, ms, bufferSource,
                15728880,
                OverlayTexture.f_118083_);
        ms.m_85849_();
    }
}
