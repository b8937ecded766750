/*
 * Sets up one Forge SimpleChannel for the mod and wraps sending on it. registerPackets must run
 * before any send, because the channel field stays null until then. The channel is built with a
 * version supplier and two equality checks, so a peer is accepted only if its protocol string is
 * exactly this one. Each register call then binds a packet class to the next free id, its decoder
 * and a direction.
 */
package net.mellalor.shaolib.index;

import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.network.packets.EntityAddPacket;
import net.mellalor.shaolib.network.packets.EntityCommonSynchronizePacket;
import net.mellalor.shaolib.network.packets.EntityMovementSynchronizePacket;
import net.mellalor.shaolib.network.packets.EntityRemovePacket;
import net.mellalor.shaolib.network.packets.SimplePacketBase;
import net.mellalor.shaolib.test.test_packet.RequestServerClipPacket;
import net.mellalor.shaolib.test.test_packet.SendServerClipResultPacket;

/**
 * The mod's network channel. Each packet is encoded by its write, decoded by its buffer
 * constructor and handled by its handle, whose result marks the packet handled.
 */
public class ShaoPackets {

    /**
     * Changing this string makes peers that still report the old value fail both equality checks
     * in registerPackets.
     */
    private static final String PROTOCOL_VERSION = "1";

    private static SimpleChannel channel;
    private static int nextId;

    public static void registerPackets() {
        channel = NetworkRegistry.newSimpleChannel(new ResourceLocation(ShaoLibMod.MODID, "main"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
        // Resetting the counter means a repeated registerPackets call hands out the same ids, 0 to
        // 5, in the order of the lines below. Ids travel as numbers, so both sides must register
        // the same classes in the same order.
        nextId = 0;
        register(EntityAddPacket.class, EntityAddPacket::new, NetworkDirection.PLAY_TO_CLIENT);
        register(EntityRemovePacket.class, EntityRemovePacket::new, NetworkDirection.PLAY_TO_CLIENT);
        register(EntityMovementSynchronizePacket.class, EntityMovementSynchronizePacket::new, NetworkDirection.PLAY_TO_CLIENT);
        register(EntityCommonSynchronizePacket.class, EntityCommonSynchronizePacket::new, NetworkDirection.PLAY_TO_CLIENT);
        register(SendServerClipResultPacket.class, SendServerClipResultPacket::new, NetworkDirection.PLAY_TO_CLIENT);
        // This is the only packet a client sends; the five above all go from server to client.
        register(RequestServerClipPacket.class, RequestServerClipPacket::new, NetworkDirection.PLAY_TO_SERVER);
    }

    private static <T extends SimplePacketBase> void register(Class<T> type, Function<FriendlyByteBuf, T> decoder, NetworkDirection direction) {
        // consumerMainThread defers the handler to the game's main thread, so handle may touch
        // game state; nextId++ gives this class the current id and moves on.
        channel.messageBuilder(type, nextId++, direction)
                .encoder(SimplePacketBase::write)
                .decoder(decoder)
                .consumerMainThread((packet, context) -> context.get().setPacketHandled(packet.handle(context.get())))
                .add();
    }

    public static SimpleChannel getChannel() {
        return channel;
    }

    public static void sendToAll(SimplePacketBase packet) {
        channel.send(PacketDistributor.ALL.noArg(), packet);
    }

    public static void sendToPlayer(SimplePacketBase packet, ServerPlayer player) {
        channel.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
