/*
 * Packets implement write for serialization and handle for processing on the receiving side.
 */
package net.mellalor.shaolib.network.packets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public abstract class SimplePacketBase {

    public abstract void write(FriendlyByteBuf buffer);

    public abstract boolean handle(NetworkEvent.Context context);
}
