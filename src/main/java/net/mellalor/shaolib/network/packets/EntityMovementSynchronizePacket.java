/*
 * Sends one projectile's velocity and position, followed by an optional opaque extra payload, from
 * server to client. The server builds the packet with the field constructor, may append bytes
 * through buffer(), and then write serializes everything. The client rebuilds the packet, looks up
 * the client projectile by id on the main thread, and passes velocity, position and the extra
 * bytes to its proxy.
 */
package net.mellalor.shaolib.network.packets;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.shaolib.ShaoClient;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.render.ClientProjectile;

public class EntityMovementSynchronizePacket extends SimplePacketBase {
    final long id;
    final Vec3 velocity;
    final Vec3 position;

    /**
     * Extra bytes have no length prefix; they are delimited only by the end of the packet.
     */
    final FriendlyByteBuf extraBuffer = new FriendlyByteBuf(Unpooled.buffer());

    public EntityMovementSynchronizePacket(long id, Vec3 velocity, Vec3 position) {
        this.id = id;
        this.velocity = velocity;
        this.position = position;
    }

    public FriendlyByteBuf buffer() {
        return extraBuffer;
    }

    /**
     * Velocity is read before position, mirroring write. This is the reverse of the field
     * constructor's argument order (id, velocity, position) only in name, not in bytes.
     */
    public EntityMovementSynchronizePacket(FriendlyByteBuf buffer) {
        this.id = buffer.readLong();
        double vx = buffer.readDouble();
        double vy = buffer.readDouble();
        double vz = buffer.readDouble();
        this.velocity = new Vec3(vx, vy, vz);
        double px = buffer.readDouble();
        double py = buffer.readDouble();
        double pz = buffer.readDouble();
        this.position = new Vec3(px, py, pz);

        /* All remaining bytes are taken as the extra content. */
        this.extraBuffer.ensureWritable(buffer.readableBytes());
        buffer.readBytes(extraBuffer, buffer.readableBytes());
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeLong(id);
        buffer.writeDouble(velocity.f_82479_);
        buffer.writeDouble(velocity.f_82480_);
        buffer.writeDouble(velocity.f_82481_);
        buffer.writeDouble(position.f_82479_);
        buffer.writeDouble(position.f_82480_);
        buffer.writeDouble(position.f_82481_);

        // writeBytes consumes extraBuffer's readable bytes, so the packet's extra data is sent
        // only once.
        buffer.ensureWritable(extraBuffer.readableBytes());
        buffer.writeBytes(extraBuffer);
    }

    @OnlyIn(Dist.CLIENT)
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            var shaojectile = ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(id);
            // An unknown id skips the update without logging.
            if (shaojectile == null) return;

            // Failures while the proxy reads the extra bytes are logged only as a warning with the
            // message, so a malformed payload does not propagate into the client's main thread.
            try {
                shaojectile.proxy().receive(velocity, position, extraBuffer);
            } catch (Exception e) {
                ShaoLibMod.LOGGER.warn("Error during projectile codec, id: {}, message: {}", id, e.getMessage());
            }
        });

        return true;
    }
}
