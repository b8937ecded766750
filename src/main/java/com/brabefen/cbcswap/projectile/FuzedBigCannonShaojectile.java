/*
 * Big cannon projectile that carries a fuze stack and lets the fuze item decide on detonation at
 * three points: each tick, on clip in moveNext and on impact. Every check goes through
 * canDetonate, and a detonation either flags removeNextTick or returns true. Subclasses supply
 * detonate and the fuze properties, whose baseFuze flag is passed to the clip and impact tests.
 */
package com.brabefen.cbcswap.projectile;

import java.util.function.Predicate;

import net.minecraft.core.Position;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.fuzes.FuzeItem;

public abstract class FuzedBigCannonShaojectile extends AbstractBigCannonShaojectile implements IFuzable{

    protected ItemStack fuze = ItemStack.f_41583_;

    protected FuzedBigCannonShaojectile(
            @NotNull AbstractBigCannonProjectile original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    ) {
        super(original, type, level);
    }

    public void tickDetonate()
    {
        if (canDetonate(fuzeItem -> fuzeItem.onProjectileTick(fuze, original)))
        {
            detonate(position());
            removeNextTick = true;
        }
    }
    @Override
    public void tick()
    {
        super.tick();
        tickDetonate();
    }
    @Override
    protected void moveNext() {
        super.moveNext();
        // Fuze clip checks run only when the base countdown is off, so they never run in a move
        // where cbcTickClip ran.
        if(!useCbcClip())
        {
            Vec3 start = position();
            Vec3 end = start.m_82549_(velocity());
            ProjectileContext projCtx = new ProjectileContext(this, CBCConfigs.SERVER.munitions.damageRestriction.get());
            if (onClip(projCtx, start, end)) removeNextTick = true;
        }

    }

    @Override
    public void setFuze(ItemStack stack) {
        // fuze is never null: a null stack, or one whose m_41619_ check is true, becomes the
        // constant the field starts with.
        fuze = stack != null && !stack.m_41619_() ? stack : ItemStack.f_41583_;
    }

    @Override
    public ItemStack getFuze() {
        return fuze;
    }

    @Override
    protected boolean onClip(ProjectileContext ctx, Vec3 start, Vec3 end) {
        // A clip that the superclass handles returns early, so the fuze is not asked about that
        // segment.
        if (super.onClip(ctx, start, end))
            return true;

        boolean baseFuze = getFuzeProperties().baseFuze();
        if(canDetonate(fuzeItem -> fuzeItem.onProjectileClip(fuze, original, start, end, ctx.convert(original), baseFuze)))
        {
            detonate(start);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onImpact(HitResult hitResult, ImpactResult impactResult, ProjectileContext projectileContext) {
        // The superclass result is ignored, so a fuze that does not fire gives false even if the
        // superclass handled the impact.
        super.onImpact(hitResult, impactResult, projectileContext);

        boolean baseFuze = getFuzeProperties().baseFuze();
        if (canDetonate(fuzeItem -> fuzeItem.onProjectileImpact(fuze, original, hitResult, impactResult.convert(), baseFuze)))
        {
            detonate(hitResult.m_82450_());
            return true;
        }
        return false;
    }

    @NotNull
    protected abstract BigCannonFuzePropertiesComponent getFuzeProperties();

    protected final boolean canDetonate(Predicate<FuzeItem> condition)
    {
        // The level's f_46443_ flag must be false and the entity alive, and condition is tested
        // only when the stack's item is a FuzeItem.
        return !level().f_46443_ && isAlive() && fuze.m_41720_() instanceof FuzeItem fuzeItem && condition.test(fuzeItem);
    }

    protected abstract void detonate(Position pos);

    @Override
    public boolean canLingerInGround(){
        return hasChunk() && fuze.m_41720_() instanceof FuzeItem fuzeItem && fuzeItem.canLingerInGround(fuze, original);
    }
}
