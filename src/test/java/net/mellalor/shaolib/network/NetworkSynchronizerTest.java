package net.mellalor.shaolib.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabefen.cbcswap.index.CBCSWAPTokens;
import com.brabefen.cbcswap.projectile.ShaojectileBurst;

import io.netty.buffer.Unpooled;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoClient;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.index.ShaoNetworkTokens;
import net.mellalor.shaolib.index.ShaoPackets;
import net.mellalor.shaolib.index.ShaoProjectiles;
import net.mellalor.shaolib.network.packets.EntityCommonSynchronizePacket;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.projectile.Shaojectile;
import net.mellalor.shaolib.render.ClientProjectile;
import net.mellalor.shaolib.render.ClientProjectileBase;
import net.mellalor.shaolib.test.render_test.SimpleClientModelProjectile;
import net.mellalor.shaolib.test.render_test.TestProjectile;

import org.junit.jupiter.api.Test;

/** Token sync from a server projectile to its client copy, the codecs, the id registries. */
class NetworkSynchronizerTest extends GameTest {
    static final Vec3 START = new Vec3(100.5, 100, 100.5);
    static final Vec3 MOVED = new Vec3(-3, 70, 12.25);

    TestProjectile projectile;

    ClientProjectile spawnWithCopy() {
        projectile = new TestProjectile(ShaoProjectiles.TEST_PROJECTILE, HOST.level);
        projectile.shoot(START, new Vec3(0, 0, 1), 1, 0);
        projectile.spawn();
        return ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(projectile.id());
    }

    /** What the mod logs on standard error (slf4j-simple) while {@code action} runs. */
    static String errorsWhile(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    /** Sends a sync packet whose body {@code body} writes, through the channel, to the copy. */
    void sendSync(Consumer<FriendlyByteBuf> body) {
        EntityCommonSynchronizePacket packet = new EntityCommonSynchronizePacket(projectile.id());
        body.accept(packet.buffer());
        ShaoPackets.sendToAll(packet);
    }

    @Test
    void syncToClientSetsTheTokenValuesOnTheCopy() {
        ClientProjectile copy = spawnWithCopy();
        projectile.setPosition(MOVED);
        NetworkSynchronizer.syncToClient(projectile, ShaoNetworkTokens.POSITION);
        assertEquals(MOVED, copy.position());
        assertEquals(new Vec3(0, 0, 1), copy.velocity());

        // A token whose sender class does not fit ends the sync before anything is sent.
        projectile.setPosition(START);
        String errors = errorsWhile(() -> NetworkSynchronizer.syncToClient(projectile, ShaoNetworkTokens.POSITION, CBCSWAPTokens.AA_TRACER));
        assertTrue(errors.contains("Token: cbcswap:aa_tracer is not applicable to entity"), errors);
        assertEquals(MOVED, copy.position());
    }

    @Test
    void unknownOrMismatchedTokenEndsTheReadWithAnError() {
        ClientProjectile copy = spawnWithCopy();
        String errors = errorsWhile(() -> sendSync(buf -> {
            buf.writeInt(2);
            buf.m_130070_("shaolib:unknown");
            buf.m_130070_(ShaoNetworkTokens.POSITION.token());
            NetworkCodec.VEC3.encode(buf, MOVED);
        }));
        assertTrue(errors.contains("No token with id: shaolib:unknown found in NetworkSynchronizer"), errors);
        assertEquals(START, copy.position());

        // aa_tracer is for TracerClientProjectile, not this copy
        errors = errorsWhile(() -> sendSync(buf -> {
            buf.writeInt(2);
            buf.m_130070_(CBCSWAPTokens.AA_TRACER.token());
            buf.writeBoolean(true);
            buf.m_130070_(ShaoNetworkTokens.POSITION.token());
            NetworkCodec.VEC3.encode(buf, MOVED);
        }));
        assertTrue(errors.contains("Token: cbcswap:aa_tracer is not applicable to receiver"), errors);
        assertEquals(START, copy.position());

        // the same layout with fitting tokens is applied
        sendSync(buf -> {
            buf.writeInt(2);
            buf.m_130070_(CBCSWAPTokens.IN_GROUND.token());
            buf.writeBoolean(true);
            buf.m_130070_(ShaoNetworkTokens.POSITION.token());
            NetworkCodec.VEC3.encode(buf, MOVED);
        });
        assertTrue(copy.isInGround());
        assertEquals(MOVED, copy.position());
    }

    static <T> T roundTrip(NetworkCodec<T> codec, T value) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, value);
        buf.writeInt(0x5EA1);
        T decoded = codec.decode(buf);
        assertEquals(0x5EA1, buf.readInt(), "the decoder read exactly what the encoder wrote");
        return decoded;
    }

    @Test
    void everyCodecRoundTrips() {
        assertEquals(-123456, roundTrip(NetworkCodec.INTEGER, -123456));
        assertEquals(true, roundTrip(NetworkCodec.BOOLEAN, true));
        assertEquals(-0.125, roundTrip(NetworkCodec.DOUBLE, -0.125));
        assertEquals(new Vec3(1.5, -2, 3.25), roundTrip(NetworkCodec.VEC3, new Vec3(1.5, -2, 3.25)));

        ItemStack stack = new ItemStack(ShaoLibMod.TEST_GUN.get(), 1);
        stack.m_41784_().m_128405_("k", 7);
        ItemStack item = roundTrip(NetworkCodec.ITEM_STACK, stack);
        assertSame(ShaoLibMod.TEST_GUN.get(), item.m_41720_());
        assertEquals(1, item.m_41613_());
        assertEquals(7, item.m_41783_().m_128451_("k"));

        NetworkCodec<DayOfWeek> days = NetworkCodec.ofEnum(DayOfWeek.class);
        assertEquals(DayOfWeek.SUNDAY, roundTrip(days, DayOfWeek.SUNDAY));
        FriendlyByteBuf bad = new FriendlyByteBuf(Unpooled.buffer());
        bad.writeInt(7);
        assertThrows(IndexOutOfBoundsException.class, () -> days.decode(bad));

        // a list codec over a collection (the burst's sub-projectiles) and over a plain iterable
        ShaojectileBurst.Wrapper subs = roundTrip(CBCSWAPTokens.SUB_PROJECTILES_CODEC, new ShaojectileBurst.Wrapper(new ArrayList<>(List.of(
                new ShaojectileBurst.SubProjectile(new Vec3(1, 2, 3), new Vec3(4, 5, 6)),
                new ShaojectileBurst.SubProjectile(new Vec3(-1, 0, 0), new Vec3(0, 0, -7))))));
        assertEquals(2, subs.subProjectiles().size());
        assertEquals(new Vec3(-1, 0, 0), subs.subProjectiles().get(1).displacement);
        assertEquals(new Vec3(0, 0, -7), subs.subProjectiles().get(1).velocity);
        @SuppressWarnings("unchecked")
        NetworkCodec<List<Integer>> ints = NetworkCodec.ofList(NetworkCodec.INTEGER, l -> l::iterator, it -> {
            List<Integer> out = new ArrayList<>();
            it.forEach(out::add);
            return out;
        }, (Class<List<Integer>>) (Class<?>) List.class);
        assertEquals(List.of(3, 1, 2), roundTrip(ints, List.of(3, 1, 2)));
    }

    @Test
    void duplicateTokenAndTypeIdsAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> NetworkSynchronizer.register("base:position",
                Shaojectile.class, ClientProjectileBase.class, Shaojectile::velocity, (v, r) -> r.setVelocity(v), NetworkCodec.VEC3));
        assertThrows(IllegalArgumentException.class, () -> new ShaoEntityType.Builder<ClientProjectileBase>()
                .namespace("shaolib").id("test_projectile").clientTypes(() -> SimpleClientModelProjectile::new).build());
        assertSame(ShaoProjectiles.TEST_PROJECTILE, ShaoEntityType.get("shaolib:test_projectile"));

        // the first registration of base:position still applies
        ClientProjectile copy = spawnWithCopy();
        projectile.setPosition(MOVED);
        NetworkSynchronizer.syncToClient(projectile, ShaoNetworkTokens.POSITION);
        assertEquals(MOVED, copy.position());
    }
}
