// Stand-in for Forge's RegistryObject: a registry entry whose value exists once its register event has run.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final Supplier<? extends T> factory;
    private T value;

    /**
     * Makes its value from the factory on create(), while Forge's looks it up by name.
     */
    RegistryObject(Supplier<? extends T> factory) {
        this.factory = factory;
    }

    void create() {
        if (value == null) value = factory.get();
    }

    @Override
    public T get() {
        return Objects.requireNonNull(value, "Registry Object not present");
    }
}
