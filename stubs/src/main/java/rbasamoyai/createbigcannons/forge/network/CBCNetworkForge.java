// Stand-in for the cannon mod's Forge network channel; every packet sent is recorded in SENT.
package rbasamoyai.createbigcannons.forge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import rbasamoyai.createbigcannons.network.ClientboundPlayBlockHitEffectPacket;

public class CBCNetworkForge {
    public static final List<ClientboundPlayBlockHitEffectPacket> SENT = new ArrayList<>();
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("createbigcannons", "network"),
            () -> "1", v -> true, v -> true);

    static {
        INSTANCE.registerMessage(0, ForgeClientPacket.class, ForgeClientPacket::encode, ForgeClientPacket::decode,
                (packet, ctx) -> ctx.get().setPacketHandled(true));
    }
}
