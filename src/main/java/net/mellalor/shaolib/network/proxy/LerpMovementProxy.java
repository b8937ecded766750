/*
 * Smooths a synchronized object on the client. Each received packet resets a predicted position
 * and velocity to the received values. Each client tick advances that prediction under the
 * subclass's acceleration and pulls the delegate's own extrapolated position toward it with factor
 * 0.6, while velocity is copied from the prediction as is. A boolean written into the packet's
 * extra bytes lets a receiver jump straight to the received state through onSnap.
 */
package net.mellalor.shaolib.network.proxy;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.util.LatchBoolean;
import net.mellalor.shaolib.util.MathUtils;

public abstract class LerpMovementProxy extends MovementProxy {

    protected Vec3 currentPredictedPosition = Vec3.f_82478_;
    protected Vec3 currentPredictedVelocity = Vec3.f_82478_;

    protected final LatchBoolean snapTrigger = new LatchBoolean();

    protected LerpMovementProxy(IMovementContext delegate) {
        super(delegate);
    }

    public void sendWithEnforce() {
        // latches for one tick
        snapTrigger.latch(1);
        // send current
        send();
    }

    @Override
    public void receive(Vec3 velocity, Vec3 position, FriendlyByteBuf extra) {
        super.receive(velocity, position, extra);
        currentPredictedPosition = latestReceivedPosition;
        currentPredictedVelocity = latestReceivedVelocity;
    }

    @Override
    public void clientTick() {
        Vec3 acceleration = getAcceleration();
        // Constant-acceleration step over one tick, p + v + a/2 and then v + a. For example, v
        // (1,0,0) and a (0,-0.1,0) move p by (1,-0.05,0).
        currentPredictedPosition = currentPredictedPosition.m_82549_(currentPredictedVelocity).m_82549_(acceleration.m_82490_(0.5));
        currentPredictedVelocity = currentPredictedVelocity.m_82549_(acceleration);

        // lerp
        Vec3 actualClientPosition = delegate.position();
        Vec3 actualClientVelocity = delegate.velocity();

        // this will make interpolations smoother
        Vec3 nextClientPosition = actualClientPosition.m_82549_(actualClientVelocity).m_82549_(acceleration.m_82490_(0.5));

        delegate.setPosition(MathUtils.lerp(nextClientPosition, currentPredictedPosition, 0.6));
        delegate.setVelocity(currentPredictedVelocity);
    }

    public abstract Vec3 getAcceleration();

    public void onSnap() {
        delegate.setPosition(latestReceivedPosition);
        delegate.setVelocity(latestReceivedVelocity);
    }

    @Override
    protected void encodeExtra(FriendlyByteBuf buffer) {
        buffer.writeBoolean(!snapTrigger.trigger());
    }

    @Override
    protected void decodeExtra(FriendlyByteBuf buffer) {
        boolean shouldSnap = buffer.readBoolean();
        // True means the delegate jumps to the latest received state instead of easing toward it
        // over later ticks.
        if (shouldSnap) {
            onSnap();
        }
    }
}
