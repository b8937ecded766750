/*
 * Sends arbitrary token-encoded data for one projectile id as a raw byte payload. On the server,
 * NetworkSynchronizer.syncToClient writes into buffer() before the packet is sent. On the client,
 * the payload is copied and handed to NetworkSynchronizer.receiveSync for the matching client
 * projectile.
 */
package net.mellalor.shaolib.network.packets;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.shaolib.ShaoClient;
import net.mellalor.shaolib.network.NetworkSynchronizer;
import net.mellalor.shaolib.render.ClientProjectile;

public class EntityCommonSynchronizePacket extends SimplePacketBase {
    final long id;
    /**
     * Starts empty and has no size limit; the sender fills it through buffer().
     */
    final FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());

    public EntityCommonSynchronizePacket(FriendlyByteBuf buffer) {
        this.id = buffer.readLong();

        // No length prefix is written, so every byte after the id is taken as payload.
        this.buffer.ensureWritable(buffer.readableBytes());
        buffer.readBytes(this.buffer, buffer.readableBytes());
    }

    public EntityCommonSynchronizePacket(long id) {
        this.id = id;
    }

    public FriendlyByteBuf buffer() {
        return buffer;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeLong(id);
        // writeBytes advances this buffer's reader index, so a second write would send an empty
        // payload.
        buffer.writeBytes(this.buffer);
    }

    @OnlyIn(Dist.CLIENT)
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            var shaojectile = ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(id);
            // Ids with no client projectile are dropped without logging.
            if (shaojectile == null) return;

            NetworkSynchronizer.receiveSync(buffer, shaojectile);
        });

        return true;
    }
}
