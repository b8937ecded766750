/*
 * Computes a cannon projectile's acceleration from drag and gravity properties, and carries those
 * properties, together with the context's in-ground flag, in the extra data of LerpMovementProxy.
 * initializeProperty and setNoGravity store the values and latch sendProperty. encodeExtra writes
 * the flag and then, depending on sendProperty, the values, and decodeExtra reads them back in the
 * same order into the same fields.
 */
package com.brabefen.cbcswap.network.proxy;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.network.proxy.LerpMovementProxy;
import net.mellalor.shaolib.util.LatchBoolean;

import rbasamoyai.createbigcannons.munitions.config.DimensionMunitionPropertiesHandler;
import rbasamoyai.createbigcannons.munitions.config.FluidDragHandler;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;

public class CbcMovementProxy extends LerpMovementProxy {


    protected double basicDrag = 0;
    protected double basicGravity = 0;
    protected boolean isQuadraticDrag = false;

    protected boolean isNoGravity = false;

    protected final LatchBoolean sendProperty = new LatchBoolean(1);


    public CbcMovementProxy(ICBCMovementContext delegate) {
        super(delegate);
    }


    public void initializeProperty(BallisticPropertiesComponent propertiesComponent) {
        basicDrag = propertiesComponent.drag();
        basicGravity = propertiesComponent.gravity();
        isQuadraticDrag = propertiesComponent.isQuadraticDrag();
        sendProperty.latch(1);
    }

    public void setNoGravity(boolean isNoGravity) {
        this.isNoGravity = isNoGravity;
        sendProperty.latch(1);
    }


    /**
     * The constructor accepts only an ICBCMovementContext, which this cast relies on.
     */
    protected ICBCMovementContext self(){
        return (ICBCMovementContext)delegate;
    }

    @Override
    public void clientTick(){
        // Skips the inherited client tick entirely while the context reports being in ground.
        if(self().isInGround())
            return;
        super.clientTick();
    }
    @Override
    protected void encodeExtra(FriendlyByteBuf buffer) {
        super.encodeExtra(buffer);
        buffer.writeBoolean(self().isInGround());
        // When trigger() returns true, only a false flag follows the in-ground flag and the four
        // property values are left out; otherwise a true flag comes before them.
        if(sendProperty.trigger()){
            buffer.writeBoolean(false);
            return;
        }else{
            buffer.writeBoolean(true);
        }
        buffer.writeDouble(basicDrag);
        buffer.writeDouble(basicGravity);
        buffer.writeBoolean(isQuadraticDrag);
        buffer.writeBoolean(isNoGravity);
    }

    @Override
    protected void decodeExtra(FriendlyByteBuf buffer) {
        super.decodeExtra(buffer);
        self().setInGround(buffer.readBoolean());
        // Reads in exactly the encode order; a false flag means no property values follow, so the
        // fields keep their previous values.
        if(!buffer.readBoolean())
            return;
        basicDrag = buffer.readDouble();
        basicGravity = buffer.readDouble();
        isQuadraticDrag = buffer.readBoolean();
        isNoGravity = buffer.readBoolean();
    }

    @Override
    public Vec3 getAcceleration() {
        return self().velocity()
                .m_82541_()
                .m_82490_(-getDragForce())
                .m_82520_(0,getGravity(), 0);
    }

    protected double getGravity(){
        return isNoGravity
                ?
                0
                :
                basicGravity * DimensionMunitionPropertiesHandler.getProperties(self().level()).gravityMultiplier();
    }

    protected double getDragForce(){
        double vel = self().velocity().m_82553_();
        double formDrag = basicDrag;
        double density = DimensionMunitionPropertiesHandler.getProperties(self().level()).dragMultiplier();
        FluidState fluidState = self().level().m_6425_(self().blockPosition());
        if (!fluidState.m_76178_()) {
            density += FluidDragHandler.getFluidDrag(fluidState);
        }
        double drag = formDrag * density * vel;
        if (isQuadraticDrag) drag *= vel;
        // Example: drag 0.01, density 1 and vel 2 give 0.02, or 0.04 when quadratic; any result
        // above vel is capped at vel.
        return Math.min(drag, vel);
    }


}
