/*
 * Defines the common config spec for shaolib. It copies the configured chunk cache size into a
 * static field when the config event fires.
 */
package net.mellalor.shaolib;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = ShaoLibMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config
{
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.IntValue CACHE_SIZE = BUILDER.comment("Chunk Cache Size")
            .defineInRange("Cache Size", 4096, 0, Integer.MAX_VALUE);

    /**
     * Read directly through get(); default false.
     */
    public static final ForgeConfigSpec.BooleanValue CHUNK_CACHING = BUILDER.comment("aaa")
            .define("chunk_caching", false);


    static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Holds 40960 until onLoad runs and copies the configured value, which defaults to 4096. Any
     * read before then sees 40960.
     */
    public static int _CACHE_SIZE = 40960;


    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        _CACHE_SIZE = CACHE_SIZE.get();
    }
}
