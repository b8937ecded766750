// Stand-in for the cannon mod's Forge wrapper of a server-to-client packet. In this one-JVM loopback the wire
// carries the packet's place in CBCNetworkForge.SENT.
package rbasamoyai.createbigcannons.forge.network;

import net.minecraft.network.FriendlyByteBuf;

import rbasamoyai.createbigcannons.network.ClientboundPlayBlockHitEffectPacket;

public record ForgeClientPacket(ClientboundPlayBlockHitEffectPacket packet) {
    public void encode(FriendlyByteBuf buf) {
        CBCNetworkForge.SENT.add(packet);
        buf.writeInt(CBCNetworkForge.SENT.size() - 1);
    }

    public static ForgeClientPacket decode(FriendlyByteBuf buf) {
        return new ForgeClientPacket(CBCNetworkForge.SENT.get(buf.readInt()));
    }
}
