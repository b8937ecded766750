/*
 * Bootstraps the shaolib mod under Forge. Static deferred registers declare three test items and a
 * creative tab listing all of them. Either constructor attaches the registers to the mod event
 * bus, runs the projectile, packet, entity and token registration helpers, then registers
 * Config.SPEC as the common config. The two constructors do the same steps, so a change to one
 * must be made in the other.
 */
package net.mellalor.shaolib;

import com.mojang.logging.LogUtils;
import com.brabefen.cbcswap.compact.cbcms.index.CBCMSSWAPEntities;
import com.brabefen.cbcswap.index.CBCSWAPEntities;
import com.brabefen.cbcswap.index.CBCSWAPTokens;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.mellalor.shaolib.index.ShaoNetworkTokens;
import net.mellalor.shaolib.index.ShaoPackets;
import net.mellalor.shaolib.index.ShaoProjectiles;
import net.mellalor.shaolib.test.RaycastGun;
import net.mellalor.shaolib.test.TestGun;
import net.mellalor.shaolib.test.cache_test.CacheCheckToken;

import org.slf4j.Logger;

@Mod(ShaoLibMod.MODID)
public class ShaoLibMod
{
    /**
     * Config's event-subscriber annotation and every deferred register here use this id.
     */
    public static final String MODID = "shaolib";

    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);


    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);


    /**
     * These suppliers run only when the item registry event fires, not when the class loads.
     */
    public static final RegistryObject<Item> TEST_GUN = ITEMS.register("test_gun",
            () -> new TestGun(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> RAY_GUN = ITEMS.register("ray_gun",
            () -> new RaycastGun(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> CACHE_TOKEN = ITEMS.register(
            "cache_token", () ->
                    new CacheCheckToken(
                            new Item.Properties().m_41487_(1)));



    /**
     * The icon and item lambdas run only when the tab is built, after the items exist. The
     * contents hold one stack for each entry in ITEMS, in registration order, so any item added to
     * ITEMS shows up here automatically.
     */
    public static final RegistryObject<CreativeModeTab> EXAMPLE_TAB = CREATIVE_MODE_TABS.register("shaolib_test_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> TEST_GUN.get().m_7968_())
                    .m_257501_((parameters, output) -> output.m_246601_(ITEMS.getEntries().stream()
                            .map(RegistryObject::get).map(ItemStack::new).toList()))
                    .m_257652_());


    /**
     * Takes the loading context as a parameter. The no-arg constructor below gets it from
     * FMLJavaModLoadingContext.get() instead.
     */
    public ShaoLibMod(FMLJavaModLoadingContext context)
    {
        IEventBus modEventBus = context.getModEventBus();


        // Registers must be attached to the mod bus during construction, before registry events
        // fire, or their entries are never created.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);

        MinecraftForge.EVENT_BUS.register(this);

        // The addCreative handler is empty, so the creative tab's contents come only from
        // EXAMPLE_TAB's generator.
        modEventBus.addListener(this::addCreative);

        // These static helpers run in this fixed order during mod construction.
        ShaoProjectiles.register();
        ShaoPackets.registerPackets();
        CBCSWAPEntities.register();
        CBCMSSWAPEntities.register();
        CBCSWAPTokens.register();
        ShaoNetworkTokens.register();

        // Registered last. Loading this spec is what later fires the event that Config.onLoad
        // handles.
        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }


    public ShaoLibMod()
    {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();


        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);

        MinecraftForge.EVENT_BUS.register(this);

        modEventBus.addListener(this::addCreative);

        ShaoProjectiles.register();
        ShaoPackets.registerPackets();
        CBCSWAPEntities.register();
        CBCMSSWAPEntities.register();
        CBCSWAPTokens.register();
        ShaoNetworkTokens.register();

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event)
    {

    }
}
