/*
 * Tells the client to drop its copy of the projectile with the given server id, which is carried
 * as one long.
 */
package net.mellalor.shaolib.network.packets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.shaolib.ShaoClient;

public class EntityRemovePacket extends SimplePacketBase {
    /**
     * Boxed Long: a null value makes write throw a NullPointerException when it is unboxed.
     */
    final Long serverId;

    public EntityRemovePacket(Long serverId) {
        this.serverId = serverId;
    }

    public EntityRemovePacket(FriendlyByteBuf buffer) {
        this.serverId = buffer.readLong();
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeLong(serverId);
    }

    @OnlyIn(Dist.CLIENT)
    public boolean handle(NetworkEvent.Context context) {
        // Removal runs on the main thread through enqueueWork.
        context.enqueueWork(() -> ShaoClient.SHAO_CLIENT_LEVEL.removeClientProjectile(serverId));
        return true;
    }
}
