// Stand-in for Forge's ModLoadingContext: registers configs on the current FMLJavaModLoadingContext.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Configs go to the newest FMLJavaModLoadingContext in this stub, not to Forge's active mod
 * container.
 */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        FMLJavaModLoadingContext.get().registerConfig(type, spec);
    }
}
