/*
 * Runs the mod end to end outside JUnit and prints what it did. It loads the mod, prints the
 * registered items and the tab contents, turns chunk caching on and starts a server in the given
 * world folder or a temporary one. It builds terrain around the origin and loads the nine chunks
 * there. The host player then holds the cache token for a tick, uses the ray gun and fires the
 * test gun once in each of four modes from a different x. After 40 more ticks it prints the
 * target's health, chat, explosions, missing wall blocks, outlines and the cache files left once
 * the server stops.
 */
package net.mellalor.shaolib;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.brabefen.controlcraft.foundation.managers.ClientOutliner;

import host.StandInHost;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.events.ShaoServerEvent;
import net.mellalor.shaolib.render.ClientProjectile;
import net.mellalor.shaolib.test.TestGun;

import rbasamoyai.createbigcannons.CreateBigCannons;

/**
 * The start: loads the mod into the stand-in host, builds a small world, fires the test gun in a few of its modes,
 * uses the ray gun, holds the cache token for a tick, runs some ticks and prints what happened.
 */
public class StartExample {

    public static void main(String[] args) throws Exception {
        // A folder given as the first argument lets a run reuse an existing world and its cache
        // files; otherwise a new temporary folder is made.
        Path world = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("shaolib-world");
        StandInHost host = new StandInHost();
        host.loadMod(ShaoLibMod.class);
        System.out.println("items: " + ShaoLibMod.ITEMS.getEntries().stream().map(item -> item.get().getClass().getSimpleName()).toList());
        System.out.println("tab shaolib_test_tab: " + ShaoLibMod.EXAMPLE_TAB.get().displayItems().stream()
                .map(stack -> stack.m_41720_().getClass().getSimpleName()).toList()
                + ", icon " + ShaoLibMod.EXAMPLE_TAB.get().icon().m_41720_().getClass().getSimpleName());

        // Set before the server starts so the chunk loads below get cached; it is not reset,
        // because the program exits at the end.
        ShaoServerEvent.ENABLE_CHUNK_CACHING = true;
        host.startServer(world);
        // Ground at y 63, a stone wall across z 20 to 22, water in front of it, a living target at z 10.
        for (int x = -8; x < 8; x++) {
            // The floor covers x -8..7 and z -4..27, which lies in chunks x -1..0 and z -1..1, all
            // loaded below.
            for (int z = -4; z < 28; z++) host.level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
            for (int y = 64; y < 72; y++)
                for (int z = 20; z < 23; z++) host.level.m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 3);
            // One block per x at y 64, z 16, on top of the floor and four blocks short of the
            // wall.
            host.level.m_7731_(new BlockPos(x, 64, 16), Blocks.f_49990_.m_49966_(), 3);
        }
        // Nine chunks, -1..1 on both axes, covering every block placed above.
        for (int cx = -1; cx <= 1; cx++) for (int cz = -1; cz <= 1; cz++) host.loadChunk(cx, cz);
        // A second player stands at x 0.5, z 10.5, on the line the ray gun is used along from x
        // 0.5; its health is printed at the end.
        ServerPlayer target = new ServerPlayer(host.level);
        target.m_146884_(new Vec3(0.5, 64, 10.5));
        host.level.m_7967_(target);
        host.player.m_146884_(new Vec3(0.5, 64, 0.5));

        Vec3 ahead = new Vec3(0, 0, 1);
        // The token goes in the main hand for one tick before anything is used; the guns are
        // passed to use directly rather than held.
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ShaoLibMod.CACHE_TOKEN.get()));
        host.look(ahead);
        host.tick();
        host.use(new ItemStack(ShaoLibMod.RAY_GUN.get()), false, ahead);
        ItemStack gun = new ItemStack(ShaoLibMod.TEST_GUN.get());
        // Raised by 2 before each shot, so the four modes fire from x -3.5, -1.5, 0.5 and 2.5.
        double shooterX = -5.5;
        for (TestGun.Mode mode : List.of(TestGun.Mode.TEST, TestGun.Mode.SHAO_AP, TestGun.Mode.SHAO_HE, TestGun.Mode.SHAO_FLAK)) {
            host.player.m_146884_(new Vec3(shooterX += 2, 64, 0.5));
            while (TestGun.MODE_SERIALIZER.deserialize(gun.m_41784_().m_128469_("mode")) != mode) host.use(gun, true, ahead);
            host.use(gun, false, ahead);
            host.tick();
            printProjectiles(host, "after firing " + mode);
        }
        // Forty further ticks let the projectiles fly before the results are read.
        host.tick(40);
        printProjectiles(host, "after 40 more ticks");

        System.out.println("target health: " + target.m_21223_() + " of 20");
        System.out.println("chat:");
        host.player.messages.forEach(line -> System.out.println("  " + line));
        System.out.println("explosions:");
        CreateBigCannons.EXPLOSIONS.forEach(e -> System.out.println("  " + e.kind() + " at " + e.position + " power " + e.power));
        System.out.print("broken wall blocks:");
        // Walks the same x, y, z box the wall was built in and prints each position whose state
        // passes m_60795_.
        for (int x = -8; x < 8; x++) for (int y = 64; y < 72; y++) for (int z = 20; z < 23; z++)
            if (host.level.m_8055_(new BlockPos(x, y, z)).m_60795_()) System.out.print(" " + new BlockPos(x, y, z));
        System.out.println();
        System.out.println("outlines:");
        ClientOutliner.OUTLINES.forEach(o -> System.out.println("  " + o.key() + " " + o.shape() + " colour " + Integer.toHexString(o.color())));
        // Stopped before the cache files are listed, since the server stop is when pending cache
        // files are written, as ModLifecycleTest checks.
        host.stopServer();
        System.out.println("stopped; cache files: " + Files.walk(world).filter(p -> p.toString().endsWith(".hcache")).map(world::relativize).toList());
        // Ends the JVM at once, whatever non-daemon threads are still alive.
        System.exit(0);
    }

    /**
     * Prints the server projectile count next to the client copies, taken by flattening the client
     * level's nested maps, then each level entity that is not a ServerPlayer. An anonymous copy
     * class has an empty simple name, so its superclass name is printed instead.
     */
    private static void printProjectiles(StandInHost host, String when) {
        List<ClientProjectile> copies = ShaoClient.SHAO_CLIENT_LEVEL.clientProjectiles.values().stream()
                .flatMap(map -> map.values().stream()).toList();
        System.out.println(when + ": server projectiles " + ShaoLib.SERVER_LEVEL.count() + ", client copies " + copies.size());
        copies.forEach(copy -> System.out.println("  " + (copy.getClass().isAnonymousClass() ? copy.getClass().getSuperclass()
                : copy.getClass()).getSimpleName() + " #" + copy.id() + " at " + copy.position()));
        for (Entity entity : host.level.entities)
            if (!(entity instanceof ServerPlayer)) System.out.println("  level entity " + entity.getClass().getSimpleName() + " at " + entity.m_20182_());
    }
}
