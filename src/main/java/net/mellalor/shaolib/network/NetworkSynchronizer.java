package net.mellalor.shaolib.network;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.index.ShaoPackets;
import net.mellalor.shaolib.network.packets.EntityCommonSynchronizePacket;
import net.mellalor.shaolib.projectile.Shaojectile;
import net.mellalor.shaolib.render.ClientProjectile;

import org.jetbrains.annotations.NotNull;

/**
 * Global registry that maps token strings to NetworkTokens and writes and reads the token-tagged
 * sync data for projectiles.
 */
public class NetworkSynchronizer {

    private static final Map<String, NetworkToken<?, ? extends Shaojectile, ? extends ClientProjectile>> fromId = new HashMap<>();

    /**
     * Registers a new NetworkToken with the given parameters.
     *
     * @param token The unique string identifier for the NetworkToken.
     * @param shaojectileClazz The class type of the sending Shaojectile.
     * @param receiverClazz The class type of the receiving ClientProjectile.
     * @param dataGetter A Function that reads the data D from a sender T.
     * @param dataSetter A BiConsumer function that sets the data D to the receiver R.
     * @param codec The NetworkCodec for encoding and decoding the data D.
     * @param <D> The type of the synchronized data.
     * @param <T> The type of the sender.
     * @param <R> The type of the receiver.
     *
     * @return The registered NetworkToken.
     *
     * @throws IllegalArgumentException if a NetworkToken with the same token has already been registered.
     */
    @SuppressWarnings("unchecked")
    public static <D, T extends Shaojectile, R extends ClientProjectile> NetworkToken<D, T, R> register(
            String token,
            Class<T> shaojectileClazz,
            Class<R> receiverClazz,
            Function<T, D> dataGetter,
            BiConsumer<D, R> dataSetter,
            NetworkCodec<D> codec) {
        Class<D> dataClazz = codec.clazz();
        // Registering the same string twice throws, so each token id maps to exactly one codec and
        // receiver type.
        if (fromId.containsKey(token))
            throw new IllegalArgumentException("token with: " + token + " already been registered");
        return (NetworkToken<D, T, R>) fromId.computeIfAbsent(token, $ -> new NetworkToken<>(token, shaojectileClazz, dataClazz, receiverClazz, dataGetter, dataSetter, codec));
    }

    private static @NotNull NetworkToken<?, ? extends Shaojectile, ? extends ClientProjectile> get(String id) {
        return Optional.of(fromId.get(id)).orElseThrow();
    }

    //region send from server

    public static <T extends Shaojectile> void syncToClient(T shaojectile, NetworkToken<?, ?, ?>... tokens) {
        final var packet = new EntityCommonSynchronizePacket(shaojectile.id());
        final var buffer = packet.buffer();

        // Layout is the token count, then a string id plus encoded data for each token;
        // receiveSync reads exactly this layout.
        buffer.writeInt(tokens.length);

        for (var token : tokens) {
            // Returning here skips sendToAll, so one mismatched token means no data from this call
            // is sent.
            if (!token.senderClazz().isAssignableFrom(shaojectile.getClass())) {
                ShaoLibMod.LOGGER.error("Token: {} is not applicable to entity: {}, Sync is ended", token.token(), shaojectile);
                return;
            }
            buffer.m_130070_(token.token());
            ((NetworkToken) token).encode(buffer, shaojectile);
        }

        ShaoPackets.sendToAll(packet);
    }

    //endregion

    //region receive from server

    public static void receiveSync(FriendlyByteBuf buffer, ClientProjectile receiver) {
        final int length = buffer.readInt();
        try {
            for (int i = 0; i < length; i++) {
                String id = buffer.m_130277_();
                NetworkToken<?, ?, ?> token = fromId.get(id);
                // An unknown id leaves the size of its data unknown, so the remaining bytes cannot
                // be parsed and reading stops.
                if (token == null) {
                    ShaoLibMod.LOGGER.error("No token with id: {} found in NetworkSynchronizer, Sync is ended", id);
                    return;
                }
                if (!token.receiverClazz().isAssignableFrom(receiver.getClass())) {
                    ShaoLibMod.LOGGER.error("Token: {} is not applicable to receiver: {}, Sync is ended", token.token(), receiver);
                    return;
                }

                token.decodeChecked(buffer, receiver);
            }
        } catch (Exception e) {
            ShaoLibMod.LOGGER.error("Error while receiving sync data for receiver: {}, Error: {}", receiver, e);
        }
    }

    //endregion

}
