package net.mellalor.shaolib.network;

import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.mellalor.shaolib.projectile.Shaojectile;
import net.mellalor.shaolib.render.ClientProjectile;

/**
 * Binds a token id to a codec plus the getter on the server projectile and the setter on the
 * client projectile.
 */
public class NetworkToken<D, T extends Shaojectile, R extends ClientProjectile> {
    private final String token;
    private final Class<T> senderClazz;
    private final Class<D> dataClazz;
    private final Class<R> receiverClazz;
    private final Function<T, D> dataGetter;
    private final BiConsumer<D, R> dataSetter;
    private final NetworkCodec<D> codec;

    /**
     * Constructs a new NetworkToken with the given parameters.
     *
     * @param token         The unique string identifier for the NetworkToken.
     * @param senderClazz   The class type of the sending Shaojectile.
     * @param dataClazz     The class type of the data D.
     * @param receiverClazz The class type of the receiving ClientProjectile.
     * @param dataGetter    A Function that reads the data D from a sender T.
     * @param dataSetter    A BiConsumer function that sets the data D to the receiver R.
     * @param codec         The NetworkCodec for encoding and decoding the data D.
     */
    NetworkToken(String token, Class<T> senderClazz, Class<D> dataClazz, Class<R> receiverClazz, Function<T, D> dataGetter, BiConsumer<D, R> dataSetter, NetworkCodec<D> codec) {
        this.senderClazz = senderClazz;
        this.token = token;
        this.dataClazz = dataClazz;
        this.receiverClazz = receiverClazz;
        this.dataGetter = dataGetter;
        this.dataSetter = dataSetter;
        this.codec = codec;
    }

    public Class<T> senderClazz() {
        return senderClazz;
    }

    /**
     * @return The unique string identifier for the NetworkToken.
     */
    public String token() {
        return token;
    }

    /**
     * @return The class type of the data D.
     */
    public Class<D> dataClazz() {
        return dataClazz;
    }

    /**
     * @return The class type of the receiving ClientProjectile.
     */
    public Class<R> receiverClazz() {
        return receiverClazz;
    }

    /**
     * Reads the data D from a sender T.
     *
     * @param shaojectile The sender to read from.
     * @return The data D.
     */
    public D get(T shaojectile) {
        return dataGetter.apply(shaojectile);
    }

    /**
     * Sets the data D to the receiver R.
     *
     * @param receiver The receiver R.
     * @param data     The data D to set.
     */
    public void set(R receiver, D data) {
        // The setter takes data first and receiver second, the reverse of this method's
        // parameters.
        dataSetter.accept(data, receiver);
    }

    /**
     * Checks if this NetworkToken is equal to another object.
     *
     * @param object The object to compare with.
     * @return true if the objects are equal, false otherwise.
     */
    @Override
    public boolean equals(Object object) {
        // Equality and hash use only the token string, which matches the uniqueness register
        // enforces.
        if (this == object) return true;
        if (!(object instanceof NetworkToken<?, ?, ?> that)) return false;
        return Objects.equals(token, that.token);
    }

    /**
     * Returns the hash code of this NetworkToken.
     *
     * @return The hash code of this NetworkToken.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(token);
    }

    /**
     * Encodes the data D of a sender to a FriendlyByteBuf.
     *
     * @param buf The FriendlyByteBuf to encode to.
     * @param sender The sender to read the data from.
     */
    public void encode(FriendlyByteBuf buf, T sender) {
        codec.encode(buf, get(sender));
    }

    /**
     * Decodes the data D from a FriendlyByteBuf and sets it to the receiver R.
     *
     * @param buf The FriendlyByteBuf to decode from.
     * @param receiver The receiver R.
     */
    public void decode(FriendlyByteBuf buf, R receiver) {
        set(receiver, codec.decode(buf));
    }

    /**
     * Encodes the data D from an object to a FriendlyByteBuf, checking if the object is applicable to the senderClazz.
     *
     * @param buf The FriendlyByteBuf to encode to.
     * @param entity The object to encode the data from.
     * @throws IllegalArgumentException if the object is not applicable to the senderClazz.
     */
    public void encodeChecked(FriendlyByteBuf buf, Shaojectile entity) {
        if (!senderClazz.isAssignableFrom(entity.getClass()))
            throw new IllegalArgumentException("Token: " + token + " is not applicable to entity: " + entity);
        // The cast is only reached after the class check above, so get receives a T.
        codec.encode(buf, get((T) entity));
    }

    /**
     * Decodes the data D from a FriendlyByteBuf and sets it to the object, checking if the object is applicable to the receiverClazz.
     *
     * @param buf The FriendlyByteBuf to decode from.
     * @param entity The object to set the data to.
     * @throws IllegalArgumentException if the object is not applicable to the receiverClazz.
     */
    public void decodeChecked(FriendlyByteBuf buf, ClientProjectile entity) {
        // This repeats the receiver check that receiveSync already did, so a direct caller also
        // gets an exception on a wrong type.
        if (!receiverClazz.isAssignableFrom(entity.getClass()))
            throw new IllegalArgumentException("Token: " + token + " is not applicable to receiver: " + entity);
        decode(buf, (R) entity);
    }
}
