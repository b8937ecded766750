// Stand-in host: plays Forge's mod loader and an integrated server with its one client in one JVM, so a mod can be
// loaded, started, used and stopped tick by tick. Not part of the mod.
package host;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class StandInHost {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    private static final String SUBSCRIBER = "L" + Mod.EventBusSubscriber.class.getName().replace('.', '/') + ";";

    public final EventBus modBus = new EventBus();
    public final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
    public final PoseStack poseStack = new PoseStack();
    public final Set<ChunkPos> loadedChunks = new LinkedHashSet<>();
    public Object mod;
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;
    public ClientLevel clientLevel;

    public static ResourceKey<Level> dimension(String path) {
        return ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, new ResourceLocation("minecraft", path));
    }

    /**
     * Constructs the mod with this host's loading context, registers its event subscribers on their buses, then
     * fires the registry, shader, creative-tab and config-load events.
     */
    public void loadMod(Class<?> modClass) throws Exception {
        mod = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        for (Class<?> subscriber : subscribers(modClass)) {
            Mod.EventBusSubscriber info = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(info.value()).contains(Dist.CLIENT)) continue;
            (info.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
        }
        // Each event is posted once for all registries, while Forge posts RegisterEvent once per
        // registry. The common and client setup events that Forge also fires never reach the mod
        // here.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterShadersEvent());
        modBus.post(new BuildCreativeModeTabContentsEvent());
        for (ModConfig config : context.getConfigs()) modBus.post(new ModConfigEvent.Loading(config));
    }

    /**
     * The classes of the mod's jar or folder that carry @Mod.EventBusSubscriber, found by reading the class files
     * so that no other class (a mixin above all) is loaded.
     */
    private static List<Class<?>> subscribers(Class<?> modClass) throws Exception {
        Path source = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> found = new ArrayList<>();
        try (FileSystem jar = Files.isDirectory(source) ? null : FileSystems.newFileSystem(source);
             Stream<Path> files = Files.walk(jar == null ? source : jar.getPath("/"))) {
            Path root = jar == null ? source : jar.getPath("/");
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(SUBSCRIBER)) continue;
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                found.add(Class.forName(name.substring(0, name.length() - ".class".length()), true, modClass.getClassLoader()));
            }
        }
        return found;
    }

    /**
     * Starts an integrated server whose world folder is {@code worldDir}, with an overworld from y -64 to 320 and
     * one player, who is also the client's player; then posts ServerStartingEvent.
     */
    public void startServer(Path worldDir) {
        server = new MinecraftServer(worldDir);
        level = new ServerLevel(server, OVERWORLD, -64, 320);
        player = new ServerPlayer(level);
        level.m_7967_(player);
        clientLevel = new ClientLevel(OVERWORLD);
        Minecraft.m_91087_().f_91073_ = clientLevel;
        Minecraft.m_91087_().f_91074_ = player;
        SimpleChannel.clientPlayer = player;
        ServerLifecycleHooks.setCurrentServer(server);
        // Only ServerStartingEvent is posted. A Forge server also posts ServerAboutToStartEvent
        // before it, LevelEvent.Load for each level and ServerStartedEvent after it.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    public void loadChunk(int chunkX, int chunkZ) {
        level.setChunkLoaded(chunkX, chunkZ, true);
        loadedChunks.add(new ChunkPos(chunkX, chunkZ));
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(new LevelChunk(level, new ChunkPos(chunkX, chunkZ)), level));
    }

    public void unloadChunk(int chunkX, int chunkZ) {
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(new LevelChunk(level, new ChunkPos(chunkX, chunkZ)), level));
        loadedChunks.remove(new ChunkPos(chunkX, chunkZ));
        level.setChunkLoaded(chunkX, chunkZ, false);
    }

    /**
     * One game tick: the server tick (START, END), the client tick (START, END), then a frame with every render
     * stage, seen from the player's eyes.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        Minecraft.m_91087_().f_91063_.m_109153_().position = player.m_146892_();
        // All stages share one PoseStack and a partial tick of 1.0, so renderers see the end of
        // the tick rather than an interpolated frame as in Minecraft.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, 1.0F));
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    /**
     * The player holds {@code stack} in the main hand, sneaking or not, looks along {@code look} and uses it.
     */
    public InteractionResultHolder<ItemStack> use(ItemStack stack, boolean sneaking, Vec3 look) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        player.m_20260_(sneaking);
        look(look);
        // The item's method is called directly. Unlike the game's item use, no Forge right-click
        // event is posted, no cooldown is checked and the returned stack is not put into the hand.
        return stack.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
    }

    public void look(Vec3 direction) {
        Vec3 d = direction.m_82541_();
        player.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        player.m_146926_((float) Math.toDegrees(-Math.asin(d.f_82480_)));
    }

    /**
     * The client logs out, the server stops (ServerStoppingEvent), then its levels unload.
     */
    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        // No ServerStoppedEvent is posted afterwards, unlike Forge's server shutdown.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerLevel serverLevel : server.m_129785_()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(serverLevel));
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
