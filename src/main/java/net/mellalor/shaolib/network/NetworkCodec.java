package net.mellalor.shaolib.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * NetworkCodec provides methods to encode and decode various data streams.
 *
 * @param <T> the target data type to be encoded and decoded
 */
public interface NetworkCodec<T> {
    /**
     * Each of these codecs writes a fixed-width value, so encoder and decoder must stay symmetric
     * or later fields in the same buffer shift.
     */
    NetworkCodec<Integer> INTEGER = of(FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt, Integer.class);
    NetworkCodec<Boolean> BOOLEAN = of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean, Boolean.class);
    NetworkCodec<Double> DOUBLE = of(FriendlyByteBuf::writeDouble, FriendlyByteBuf::readDouble, Double.class);
    /**
     * The three doubles are read back into the Vec3 constructor in write order, so the field order
     * here must match that constructor.
     */
    NetworkCodec<Vec3> VEC3 = of((buf, vec3) -> {
        buf.writeDouble(vec3.f_82479_);
        buf.writeDouble(vec3.f_82480_);
        buf.writeDouble(vec3.f_82481_);
    }, buf -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), Vec3.class);

    NetworkCodec<ItemStack> ITEM_STACK = of(FriendlyByteBuf::m_130055_, FriendlyByteBuf::m_130267_, ItemStack.class);
    /**
     * Cache shared by every ofEnum call, so each enum class gets one codec instance.
     */
    HashMap<Class<? extends Enum<?>>, NetworkCodec<? extends Enum<?>>> ENUM_CODECS = new HashMap<>();

    /**
     * Creates a NetworkCodec from a given encoder, decoder, and class type.
     *
     * @param <T>     the target data type to be encoded and decoded
     * @param encoder a BiConsumer that encodes the data into a FriendlyByteBuf
     * @param decoder a function that decodes a FriendlyByteBuf into the data type T
     * @param clazz   the class type of the data type T
     * @return a NetworkCodec for the given data type T
     */
    static <T> NetworkCodec<T> of(BiConsumer<FriendlyByteBuf, T> encoder, Function<FriendlyByteBuf, T> decoder, Class<T> clazz) {
        return new NetworkCodec<>() {
            @Override
            public Class<T> clazz() {
                return clazz;
            }

            @Override
            public void encode(FriendlyByteBuf buffer, T data) {
                encoder.accept(buffer, data);
            }

            @Override
            public T decode(FriendlyByteBuf buffer) {
                return decoder.apply(buffer);
            }
        };
    }

    /**
     * Creates a NetworkCodec for a list of elements from a given element codec,
     * functions to convert the data type T to a list and vice versa, and the class type of T.
     *
     * @param <T>          the target data type to be encoded and decoded
     * @param <E>          the element type of the list
     * @param elementCodec the codec for encoding and decoding individual elements
     * @param toList       a function to convert T to an Iterable of elements
     * @param fromList     a function to convert an Iterable of elements to T
     * @param clazz        the class type of the data type T
     * @return a NetworkCodec for the given list data type T
     */
    static <T, E> NetworkCodec<T> ofList(NetworkCodec<E> elementCodec, Function<T, Iterable<E>> toList, Function<Iterable<E>, T> fromList, Class<T> clazz) {
        // Wire layout is an int element count followed by each element in iteration order.
        BiConsumer<FriendlyByteBuf, T> encoder = (buf, data) -> {
            final var list = toList.apply(data);
            int size = 0;
            // A Collection reports its size directly; any other Iterable is walked twice, once to
            // count and once to encode, so it must yield the same elements both times.
            if (list instanceof Collection<?> coll) {
                size = coll.size();
            } else {
                for (E ignored : list) size++;
            }
            buf.writeInt(size);
            for (E e : list) elementCodec.encode(buf, e);
        };
        Function<FriendlyByteBuf, T> decoder = buf -> {
            int size = buf.readInt();
            // A negative count read from the buffer makes this ArrayList constructor throw
            // IllegalArgumentException; zero yields an empty list.
            List<E> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(elementCodec.decode(buf));
            }
            return fromList.apply(list);
        };

        return of(encoder, decoder, clazz);
    }

    /**
     * Creates a NetworkCodec for an enum type.
     *
     * @param <T>   the enum type to be encoded and decoded
     * @param clazz the class type of the enum
     * @return a NetworkCodec for the given enum type
     * @throws IndexOutOfBoundsException if the enum ordinal is out of bounds
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T extends Enum<?>> NetworkCodec<T> ofEnum(Class<T> clazz) {
        // Constants travel as their ordinal, so both sides need the same enum with constants in
        // the same order; inserting or reordering constants changes which constant a number
        // decodes to.
        return (NetworkCodec<T>) ENUM_CODECS.computeIfAbsent(clazz, $ -> of((buf, data) -> buf.writeInt(data.ordinal()), buf -> {
            int ord = buf.readInt();
            T[] arr = clazz.getEnumConstants();
            // Rejects ordinals outside 0 to length-1 instead of returning null.
            if (ord >= 0 && ord < arr.length) return arr[ord];
            throw new IndexOutOfBoundsException("Enum ordinal out of bounds: " + ord);
        }, clazz));
    }

    /**
     * Gets the class type of the data type T.
     *
     * @return the class type of the data type T
     */
    Class<T> clazz();

    /**
     * Encodes the data into a FriendlyByteBuf.
     *
     * @param buffer the FriendlyByteBuf to encode into
     * @param data   the data to be encoded
     */
    void encode(FriendlyByteBuf buffer, T data);

    /**
     * Decodes a FriendlyByteBuf into the data type T.
     *
     * @param buffer the FriendlyByteBuf to decode from
     * @return the decoded data of type T
     */
    T decode(FriendlyByteBuf buffer);
}
