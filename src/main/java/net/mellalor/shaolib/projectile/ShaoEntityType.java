/*
 * Global registry of client projectile types keyed by "namespace:id". Types are created only
 * through Builder.build, which registers them and throws on a repeated full id. create fetches the
 * factory from its supplier on every call and builds a projectile for a dimension. Equality and
 * hashing use the full id only.
 */
package net.mellalor.shaolib.projectile;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.mellalor.shaolib.render.ClientProjectile;

import org.jetbrains.annotations.Nullable;

public class ShaoEntityType<T extends ClientProjectile> {

    private static final Map<String, ShaoEntityType<?>> ALL_REGISTERED_TYPES = new HashMap<>();

    private final Supplier<ShaoEntityFactory<T>> factory;
    private final String id;

    public ShaoEntityType(Supplier<ShaoEntityFactory<T>> factory, String id) {
        this.factory = factory;
        this.id = id;
    }

    public static ShaoEntityType<?> get(String fullId) {
        return ALL_REGISTERED_TYPES.get(fullId);
    }

    public String id() {
        return id;
    }

    /**
     * The containsKey check makes the following computeIfAbsent always insert a new type. For
     * example, building "mod:bolt" twice throws on the second build.
     */
    @SuppressWarnings("unchecked")
    private static <T extends ClientProjectile> ShaoEntityType<T> register(String namespace, String id, Supplier<ShaoEntityFactory<T>> factory) {
        String full = namespace + ":" + id;
        if (ALL_REGISTERED_TYPES.containsKey(full)) {
            throw new IllegalArgumentException("Shao Entity Type with id " + full + " is already registered.");
        }
        return (ShaoEntityType<T>) ALL_REGISTERED_TYPES.computeIfAbsent(namespace + ":" + id, $ -> new ShaoEntityType<>(factory, full));
    }

    public T create(ResourceKey<Level> dimension) {
        // The supplier is called on each create, so the factory itself is resolved lazily.
        return factory.get().create(this, dimension);
    }

    @Nullable
    public ShaoEntityType<?> of(String id) {
        return ALL_REGISTERED_TYPES.get(id);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ShaoEntityType<?> that)) return false;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    /**
     * Collects namespace, id and factory without checks. build registers the result, so each full
     * id can be built only once.
     */
    public static class Builder<T extends ClientProjectile> {
        String namespace;
        String id;
        Supplier<ShaoEntityFactory<T>> factory;

        public Builder<T> namespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder<T> id(String id) {
            this.id = id;
            return this;
        }

        public Builder<T> clientTypes(Supplier<ShaoEntityFactory<T>> factory) {
            this.factory = factory;
            return this;
        }

        public ShaoEntityType<T> build() {
            return ShaoEntityType.register(namespace, id, factory);
        }
    }

}
