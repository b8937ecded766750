/*
 * Lerp proxy with zero acceleration, so each tick the prediction advances by the constant received
 * velocity.
 */
package net.mellalor.shaolib.network.proxy;

import net.minecraft.world.phys.Vec3;

public class LinearMovementProxy extends LerpMovementProxy {
    public LinearMovementProxy(IMovementContext delegate) {
        super(delegate);
    }

    @Override
    public Vec3 getAcceleration() {
        return Vec3.f_82478_;
    }
}
