/*
 * Wraps a fluid-filled big cannon shell that carries an EndFluidStack set after construction. On
 * detonation it runs a fluid explosion at the position. When the stack holds fluid, it also
 * scatters a cone of fluid blobs, whose count depends on the stack amount and a per-blob size from
 * the fluid shell properties. Every property accessor reads the FLUID_SHELL set registered for the
 * original projectile.
 */
package com.brabefen.cbcswap.projectile.big_cannon;

import com.brabefen.cbcswap.projectile.FuzedBigCannonShaojectile;

import net.minecraft.core.Position;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.multiloader.IndexPlatform;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell.EndFluidStack;
import rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell.FluidBlobBurst;
import rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell.FluidExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell.FluidShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell.FluidShellProperties;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.fragment_burst.CBCProjectileBurst;

public class FluidShellShaojectile extends FuzedBigCannonShaojectile {

    /**
     * Null until setFluidStack is called. detonate reads this field without a check, so the stack
     * must be set before any detonation.
     */
    private EndFluidStack fluidStack;

    protected FluidShellShaojectile(
            @NotNull FluidShellProjectile original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    ) {
        super(original, type, level);
    }

    public void setFluidStack(EndFluidStack stack){
        fluidStack = stack;
    }

    @Override
    protected void detonate(Position position) {

        // Velocity is captured before the explosion runs and is passed as the burst's velocity
        // argument.
        Vec3 oldDelta = velocity();


        // This explosion passes null where the other shells pass original, and it carries the
        // stack's fluid. It runs even when the stack is empty.
        FluidExplosion explosion = new FluidExplosion(level(), null, indirectArtilleryFire(false), position.m_7096_(), position.m_7098_(), position.m_7094_(),
                getAllProperties().explosion().explosivePower(), CBCConfigs.SERVER.munitions.damageRestriction.get().explosiveInteraction(), fluidStack.fluid());
        CreateBigCannons.handleCustomExplosion(level(), explosion);

        if (!fluidStack.isEmpty()) {
            FluidShellProperties properties = getAllProperties();
            int mbPerBlob = properties.mBPerFluidBlob();
            // mBPerFluidBlob is converted through IndexPlatform.convertFluid. That converted
            // amount sets both the blob count and the size of the stack handed to the burst.
            int convertCount = IndexPlatform.convertFluid(mbPerBlob);
            // Rounds up so a partial remainder still gets a blob. For example, with convertCount
            // at 250, an amount of 1000 gives 4 blobs and an amount of 1001 gives 5.
            int count = (int)Math.ceil((double)this.fluidStack.amount() / convertCount);
            FluidBlobBurst burst = CBCProjectileBurst.spawnConeBurst(level(), CBCEntityTypes.FLUID_BLOB_BURST.get(), new Vec3(position.m_7096_(), position.m_7098_(), position.m_7094_()),
                    oldDelta, count, properties.fluidBlobSpread());
            // The burst is given one stack built by fluidStack.copy(convertCount), sized by the
            // same converted amount used for the count.
            burst.setFluidStack(fluidStack.copy(convertCount));
        }
    }

    @Override
    protected @NotNull BigCannonFuzePropertiesComponent getFuzeProperties() {
        return getAllProperties().fuze();
    }
    @Override
    protected @NotNull BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return getAllProperties().bigCannonProperties();
    }

    @Override
    public @NotNull EntityDamagePropertiesComponent getDamageProperties() {
        return getAllProperties().damage();
    }


    @Override
    protected @NotNull BallisticPropertiesComponent getBallisticProperties() {
        return getAllProperties().ballistics();
    }

    protected FluidShellProperties getAllProperties(){
        return CBCMunitionPropertiesHandlers.FLUID_SHELL.getPropertiesOf(original);
    }
}
