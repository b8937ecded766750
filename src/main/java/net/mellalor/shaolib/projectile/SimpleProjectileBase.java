/*
 * Projectile with separate damage budgets for entities and blocks, copied together with gravity,
 * drag and a lifetime cap from ProjectileProperties. Each hit spends part of the matching budget,
 * and removeIf ends the projectile once its lifetime passes maxLifeTime or either budget is spent.
 */
package net.mellalor.shaolib.projectile;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class SimpleProjectileBase extends NonLoadingProjectile{
    protected float blockDamage;
    protected float entityDamage;
    protected float maxLifeTime;
    protected Entity owner;
    protected SimpleProjectileBase(@NotNull ShaoEntityType<?> type,
                                   @NotNull ServerLevel level,
                                   @Nullable Entity owner,
                                   ProjectileProperties properties) {
        super(type, level);
        this.owner = owner;
        this.blockDamage = properties.blockDamage;
        this.entityDamage = properties.entityDamage;
        this.maxLifeTime = properties.maxLifeTime;
        this.gravity = properties.gravity;
        this.drag = properties.drag;
    }

    @Override
    protected boolean removeIf() {
        // Either budget reaching zero or below removes the projectile, even if the other budget
        // still has damage left; with lifeTime an int and maxLifeTime a float, a cap of 40 removes
        // it at lifeTime 41.
        boolean superCondition = super.removeIf();
        return superCondition ||
                lifeTime() > maxLifeTime ||
                blockDamage <= 0 || entityDamage <= 0;
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        if (entityDamage <= 0){
            return;
        }
        Entity target = hitResult.m_82443_();
        Level level = level();
        Objects.requireNonNull(level);
        // Only living targets take damage, lose budget or get knocked back; other entities leave
        // entityDamage unchanged.
        if(target instanceof LivingEntity livingTarget){
            Holder<DamageType> damageTypeHolder = level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268739_);
            DamageSource damageSource = new DamageSource(damageTypeHolder,livingTarget,owner);
            // Health is read before the hit because the budget shrinks by this value afterwards.
            float health = livingTarget.m_21223_();
            livingTarget.m_6469_(damageSource,entityDamage);
            livingTarget.f_19802_ = 0;
            // The budget shrinks by the health the target had before the hit. Example: 10 damage
            // against a target with 4 health means 6 damage carries on.
            entityDamage -= health;
            // Knockback passes velocity.m_82553_() / 60.0 as strength and the negated velocity's x
            // and z as direction.
            Vector3f knockBackDirection = new Vector3f((float) velocity.f_82479_,(float) velocity.f_82480_,(float) velocity.f_82481_).negate();
            livingTarget.m_147240_(velocity.m_82553_() / 60.0,knockBackDirection.x(),knockBackDirection.z());
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // Cleared on every block hit, including when the block budget is already spent and nothing
        // else happens.
        setPhysTickMovement(false);
        if (blockDamage <= 0){
            return;
        }
        Level level = level();
        Objects.requireNonNull(level);
        ShaoServerLevel shaoServerLevel = (ShaoServerLevel) shaoLevel;
        BlockPos pos = result.m_82425_();
        BlockState state = level.m_8055_(pos);
        float hardness = state.m_60800_(level, pos);
        // Worked example: blockDamage 10 against hardness 2 gives damageDelta 5 and leaves
        // blockDamage at (10 - 2) * 0.75 = 6; a hardness of 0 makes the float division yield
        // infinity instead of throwing.
        float damageDelta = blockDamage / hardness;
        blockDamage -= hardness;
        blockDamage *= 0.75f;
        if (shaoServerLevel.damageBlock(level, pos, state, damageDelta)) {
            // Continuing the example, speedLoss = 2 / 6 ≈ 0.33 and velocityScale ≈ 0.67; once
            // hardness reaches the remaining blockDamage, the scale clamps to 0 and the projectile
            // is discarded.
            float speedLoss = Math.min(1, hardness / blockDamage);
            float velocityScale = Math.max(Math.min(1,1 - speedLoss),0);
            if (velocityScale  == 0){
                discard();
            }
            // Assigned directly rather than through setVelocity, so velocityO keeps its earlier
            // value.
            velocity = velocity.m_82490_(velocityScale);
        }
    }
}
