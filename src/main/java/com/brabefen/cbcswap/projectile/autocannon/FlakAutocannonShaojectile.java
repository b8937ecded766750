/*
 * Wraps a flak autocannon projectile so that a fuze item stack decides whether it bursts on impact
 * or while clipping through blocks. Impact and clip handling run the superclass logic first, then
 * call canDetonate, which applies level and state checks before passing the fuze to a FuzeItem
 * callback. When a callback agrees, detonate fires a flak explosion and a cone of flak burst
 * fragments from that point. setFuze supplies the stack.
 */
package com.brabefen.cbcswap.projectile.autocannon;

import com.brabefen.cbcswap.projectile.AbstractAutocannonShaojectile;
import com.brabefen.cbcswap.projectile.AbstractCannonShaojectile;
import com.brabefen.cbcswap.projectile.ProjectileContext;

import java.util.function.Predicate;

import net.minecraft.core.Position;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakAutocannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakExplosion;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.fragment_burst.CBCProjectileBurst;
import rbasamoyai.createbigcannons.munitions.fuzes.FuzeItem;

public class FlakAutocannonShaojectile extends AbstractAutocannonShaojectile {
    /**
     * Stays the default stack until setFuze replaces it. canDetonate returns false whenever this
     * stack's item is not a FuzeItem.
     */
    private ItemStack fuze = ItemStack.f_41583_;

    public FlakAutocannonShaojectile(
            @NotNull FlakAutocannonProjectile original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    ) {
        super(original, type, level);
    }

    @Override
    protected boolean onImpact(HitResult hitResult, AbstractCannonShaojectile.ImpactResult impactResult, ProjectileContext projectileContext) {
        // Superclass impact handling runs first for its effects, but its return value is not used.
        // This method returns true only when the fuze's onProjectileImpact callback approves and
        // the shell detonates at hitResult.m_82450_().
        super.onImpact(hitResult, impactResult, projectileContext);
        if(canDetonate(fuzeItem -> fuzeItem.onProjectileImpact(
                fuze,
                original,
                hitResult,
                impactResult.convert(),
                false
        ))) {
            detonate(hitResult.m_82450_());
            return true;
        }
        return false;
    }

    @Override
    protected boolean onClip(ProjectileContext ctx, Vec3 start, Vec3 end) {
        // If the superclass already handled the clip, the fuze is never consulted.
        if(super.onClip(ctx, start, end)) return true;
        if(canDetonate(fuzeItem -> fuzeItem.onProjectileClip(
                fuze,
                original,
                start,
                end,
                ctx.convert(original),
                false
        ))) {
            // Bursts at the start of the clipped segment, not at its end.
            detonate(start);
            return true;
        }
        return false;
    }

    protected void detonate(Position position){

        // Velocity is read before the explosion is handled and is passed on as the cone burst's
        // velocity argument.
        Vec3 oldDelta = velocity();
        FlakAutocannonProjectileProperties properties = getAllProperties();

        // The explosion is attributed to original. Its explosive power comes from the flak
        // properties, and its block interaction comes from the server damage-restriction config.
        FlakExplosion explosion = new FlakExplosion(level(), original, indirectArtilleryFire(false), position.m_7096_(), position.m_7098_(), position.m_7094_(),
                properties.explosion().explosivePower(), CBCConfigs.SERVER.munitions.damageRestriction.get().explosiveInteraction());
        CreateBigCannons.handleCustomExplosion(level(), explosion);
        CBCProjectileBurst.spawnConeBurst(level(), CBCEntityTypes.FLAK_BURST.get(), new Vec3(position.m_7096_(), position.m_7098_(), position.m_7094_()), oldDelta,
                properties.flakBurst().burstProjectileCount(), properties.flakBurst().burstSpread());
    }

    /**
     * The checks short-circuit in this order: the level's f_46443_ is false, m_46805_ is true for
     * the current block position, the entity is alive, and the fuze item is a FuzeItem. The
     * predicate runs only after all of these pass, so a fuze callback fires only when every
     * earlier check succeeds.
     */
    protected final boolean canDetonate(Predicate<FuzeItem> condition) {
        return !this.level().f_46443_ && this.level().m_46805_(this.blockPosition()) && this.isAlive()
                && (this.fuze.m_41720_() instanceof FuzeItem fuzeItem) && condition.test(fuzeItem);
    }

    public void setFuze(ItemStack fuze) {
        this.fuze = fuze;
    }


    @Override
    public @NotNull EntityDamagePropertiesComponent getDamageProperties() {
        return getAllProperties().damage();
    }

    @Override
    protected @NotNull BallisticPropertiesComponent getBallisticProperties() {
        return getAllProperties().ballistics();
    }

    protected FlakAutocannonProjectileProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.FLAK_AUTOCANNON.getPropertiesOf(original);
    }
}
