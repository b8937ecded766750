/*
 * Carries what a client needs to create its copy of a server projectile: a numeric server id, two
 * id strings, and a starting position and velocity. The server builds it with the field
 * constructor and serializes it with write. The client rebuilds it with the buffer constructor,
 * and handle passes the fields to the client level. The bytes carry no field tags, so the read
 * order must match the write order exactly.
 */
package net.mellalor.shaolib.network.packets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.shaolib.ShaoClient;

public class EntityAddPacket extends SimplePacketBase {
    final String entityId;
    /**
     * Boxed Long: a null here makes write throw a NullPointerException when it is unboxed for
     * writeLong.
     */
    final Long serverId;
    final String dimensionId;
    final Vec3 initialPosition;
    final Vec3 initialVelocity;

    public EntityAddPacket(String entityId, Long serverId, String dimensionId, Vec3 initialPosition, Vec3 initialVelocity) {
        this.entityId = entityId;
        this.dimensionId = dimensionId;
        this.serverId = serverId;
        this.initialPosition = initialPosition;
        this.initialVelocity = initialVelocity;
    }

    /**
     * Reads serverId first, then entityId and dimensionId, then the three position and three
     * velocity doubles. This differs from the field constructor's argument order but mirrors
     * write.
     */
    public EntityAddPacket(FriendlyByteBuf buffer) {
        this.serverId = buffer.readLong();
        this.entityId = buffer.m_130277_();
        this.dimensionId = buffer.m_130277_();
        this.initialPosition = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.initialVelocity = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeLong(serverId);
        buffer.m_130070_(entityId);
        buffer.m_130070_(dimensionId);
        // Each vector goes out as three doubles, in the order the Vec3 constructor takes them back
        // on read.
        buffer.writeDouble(this.initialPosition.f_82479_);
        buffer.writeDouble(this.initialPosition.f_82480_);
        buffer.writeDouble(this.initialPosition.f_82481_);
        buffer.writeDouble(this.initialVelocity.f_82479_);
        buffer.writeDouble(this.initialVelocity.f_82480_);
        buffer.writeDouble(this.initialVelocity.f_82481_);
    }

    @OnlyIn(Dist.CLIENT)
    public boolean handle(NetworkEvent.Context context) {
        // enqueueWork defers the client-level change to the main thread instead of running it on
        // the network thread.
        context.enqueueWork(() -> ShaoClient.SHAO_CLIENT_LEVEL
                .addClientProjectileFromServer(entityId, serverId, dimensionId, initialPosition, initialVelocity));
        return true;
    }
}
