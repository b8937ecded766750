package net.mellalor.shaolib.network.proxy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

// Movement state of a client-only object that needs movement synchronized.
public interface IMovementContext {
    /**
     * Identifies this object in sync packets. The proxy sends it with every movement packet.
     */
    long id();

    Vec3 position();

    Vec3 positionO();

    Vec3 velocity();

    Vec3 velocityO();

    void setPosition(Vec3 position);

    void setVelocity(Vec3 velocity);

    default BlockPos blockPosition() {
        return BlockPos.m_274446_(position());
    }

    /**
     * Proxy that owns this object's sync. The client level calls receive on it when a projectile
     * is added.
     */
    MovementProxy proxy();
}
