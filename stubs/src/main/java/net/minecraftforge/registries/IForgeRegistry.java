// Stand-in for Forge's IForgeRegistry: identifies one game registry for a DeferredRegister.
package net.minecraftforge.registries;

/**
 * Has no members in this stub, unlike Forge's interface, which has lookup methods.
 */
public interface IForgeRegistry<V> {
}
