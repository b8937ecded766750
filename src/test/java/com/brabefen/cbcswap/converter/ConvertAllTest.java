/*
 * Checks that ConvertAll.dispatch rebuilds each base cannon projectile as its matching round with
 * its state, and that the AI cannon's fireAt spawns either the original or the converted round.
 * Every test runs in the shared HOST level. Originals come from make, conversions are checked
 * field by field, and rounds are advanced with HOST.tick. Results are read from the static
 * explosion log or, for the cannon, from HOST's entity list, the server projectile count and the
 * client copies made by the spawn packets. make is public and static so other tests can import it.
 */
package com.brabefen.cbcswap.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabefen.cbcswap.projectile.AbstractAutocannonShaojectile;
import com.brabefen.cbcswap.projectile.AbstractBigCannonShaojectile;
import com.brabefen.cbcswap.projectile.AbstractCannonShaojectile;
import com.brabefen.cbcswap.projectile.IFuzable;
import com.brabefen.cbcswap.projectile.autocannon.APAutocannonShaojectile;
import com.brabefen.cbcswap.projectile.autocannon.FlakAutocannonShaojectile;
import com.brabefen.cbcswap.projectile.autocannon.MachineGunShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.APShellShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.APShotShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.DropMortarShellShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.HEShellShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.SmokeShellShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.SolidShotShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.TrafficConeShaojectile;
import com.brabefen.cbcswap.projectile.shrapnel.GrapeshotBagShaojectile;
import com.brabefen.cbcswap.projectile.shrapnel.ShrapnelShellShaojectile;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.he_bomb.HEBombProjectile;

import com.brabefen.controlcraft.unstable.blocks.AiCannonBaseBlockEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.StandInHost;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoClient;
import net.mellalor.shaolib.ShaoLib;
import net.mellalor.shaolib.projectile.Shaojectile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.forge.network.CBCNetworkForge;
import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.ap_round.APAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.bullet.MachineGunProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shell.APShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shot.APShotProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.drop_mortar_shell.DropMortarShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell.FluidShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot.GrapeshotBagProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.he_shell.HEShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.solid_shot.SolidShotProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.traffic_cone.TrafficConeProjectile;

/** ConvertAll.dispatch, reading the originals through the mixin accessors, and the fireAt redirect. */
public class ConvertAllTest extends GameTest {

    /**
     * Builds a fresh EntityType around the factory on each call and returns what its m_20615_
     * gives for HOST.level, so any projectile class with a factory constructor can be made in one
     * line.
     */
    public static <T extends Entity> T make(EntityType.EntityFactory<T> factory) {
        return new EntityType<>(factory).m_20615_(HOST.level);
    }

    @AfterEach
    void clearRecords() {
        // Clearing the shared static logs after each test keeps one test's explosions and packets
        // out of the next.
        CreateBigCannons.EXPLOSIONS.clear();
        CBCNetworkForge.SENT.clear();
    }

    @Test
    void dispatchTurnsEachCannonProjectileIntoItsShaojectileWithItsState() {
        // Insertion order fixes the loop order, so a failing kind is reported at the same point on
        // every run.
        Map<Class<?>, AbstractCannonProjectile> kinds = new LinkedHashMap<>();
        kinds.put(APShellShaojectile.class, make(APShellProjectile::new));
        kinds.put(APShotShaojectile.class, make(APShotProjectile::new));
        kinds.put(DropMortarShellShaojectile.class, make(DropMortarShellProjectile::new));
        kinds.put(SmokeShellShaojectile.class, make(SmokeShellProjectile::new));
        kinds.put(SolidShotShaojectile.class, make(SolidShotProjectile::new));
        kinds.put(TrafficConeShaojectile.class, make(TrafficConeProjectile::new));
        kinds.put(ShrapnelShellShaojectile.class, make(ShrapnelShellProjectile::new));
        kinds.put(GrapeshotBagShaojectile.class, make(GrapeshotBagProjectile::new));
        kinds.put(HEShellShaojectile.class, make(HEShellProjectile::new));
        kinds.put(APAutocannonShaojectile.class, make(APAutocannonProjectile::new));
        kinds.put(FlakAutocannonShaojectile.class, make(FlakAutocannonProjectile::new));
        kinds.put(MachineGunShaojectile.class, make(MachineGunProjectile::new));
        // One fuze stack and one tracer stack are shared by every original, so assertSame can
        // prove the converted round holds those exact objects.
        ItemStack fuze = CBCItems.IMPACT_FUZE.asStack();
        // A bare Item with default properties is enough, because only the identity of the stack is
        // checked.
        ItemStack tracer = new ItemStack(new Item(new Item.Properties()));
        for (Map.Entry<Class<?>, AbstractCannonProjectile> kind : kinds.entrySet()) {
            AbstractCannonProjectile original = kind.getValue();
            String name = kind.getKey().getSimpleName();
            // Fractions and signs on every axis make a swapped or dropped component fail the
            // position and velocity checks.
            original.m_146884_(new Vec3(3.5, 70, -2.25));
            original.m_20256_(new Vec3(0.5, 1.5, -2));
            // This sets the flag that converted.isNoGravity() must report below; the falling AP
            // shot afterwards shows the flag is copied rather than forced on.
            original.m_20242_(true);
            // m_5602_ with HOST.player sets what owner() must return after conversion.
            original.m_5602_(HOST.player);
            // Fuze and tracer are set only on the kinds that have them: big cannon tracers are a
            // stack and autocannon tracers a flag.
            if (original instanceof FuzedBigCannonProjectile fuzed) fuzed.setFuze(fuze);
            if (original instanceof AbstractBigCannonProjectile big) big.setTracer(tracer);
            if (original instanceof AbstractAutocannonProjectile auto) auto.setTracer(true);

            AbstractCannonShaojectile converted = ConvertAll.dispatch(original, HOST.level);

            assertSame(kind.getKey(), converted.getClass(), name);
            assertEquals(original.m_20182_(), converted.position(), name);
            assertEquals(0, original.m_20184_().m_82554_(converted.velocity()), 1e-6, name);
            // The bounding box is compared by identity, so the converted round must take the
            // original's box object itself.
            assertSame(original.m_20191_(), converted.getBoundingBox(), name);
            assertTrue(converted.isNoGravity(), name);
            assertSame(HOST.player, converted.owner(), name);
            if (original instanceof FuzedBigCannonProjectile) assertSame(fuze, ((IFuzable) converted).getFuze(), name);
            if (converted instanceof AbstractBigCannonShaojectile big) assertSame(tracer, big.getTracer(), name);
            if (converted instanceof AbstractAutocannonShaojectile auto) assertTrue(auto.isTracer(), name);
        }
        // Gravity is copied as it is, not just switched off.
        APShotProjectile falling = make(APShotProjectile::new);
        // Only velocity is set here and m_20242_ is never called, so the converted shot must keep
        // gravity.
        falling.m_20256_(new Vec3(0, 0, 1));
        assertFalse(ConvertAll.dispatch(falling, HOST.level).isNoGravity());
        // Anything else, the more-shells racked bomb and a fluid shell included, gives null.
        assertNull(ConvertAll.dispatch(HOST.player, HOST.level));
        assertNull(ConvertAll.dispatch(make(FluidShellProjectile::new), HOST.level));
        assertNull(ConvertAll.dispatch(make(HEBombProjectile::new), HOST.level));
    }

    /**
     * Builds, converts and spawns one flak round flying level along +x at one block per tick in
     * lane z, with the fuze and lifetime set on the original before conversion.
     */
    private static FlakAutocannonShaojectile flak(double z, ItemStack fuze, int lifetime) {
        FlakAutocannonProjectile original = make(FlakAutocannonProjectile::new);
        original.setFuze(fuze);
        original.setLifetime(lifetime);
        original.m_146884_(new Vec3(0.5, 64.5, z));
        original.m_20256_(new Vec3(1, 0, 0));
        original.m_20242_(true);
        // The cast holds because dispatch turns FlakAutocannonProjectile into
        // FlakAutocannonShaojectile, as the first test checks.
        FlakAutocannonShaojectile converted = (FlakAutocannonShaojectile) ConvertAll.dispatch(original, HOST.level);
        converted.spawn();
        return converted;
    }

    @Test
    void flakRoundKeepsTheOriginalsFuzeAndRemainingAge() {
        // A single stone at x 6 stands in the fuzed round's lane, and the round at z 8.5 has
        // nothing in its way.
        HOST.level.m_7731_(new BlockPos(6, 64, 0), Blocks.f_50069_.m_49966_(), 3);
        HOST.level.setChunkLoaded(0, 0, true);
        FlakAutocannonShaojectile fuzed = flak(0.5, CBCItems.IMPACT_FUZE.asStack(), 40);
        // With the f_41583_ stack as fuze and a lifetime of 3, this round shows whether the
        // remaining age carries over.
        FlakAutocannonShaojectile shortLived = flak(8.5, ItemStack.f_41583_, 3);

        // With lifetime 3 the round is alive after two ticks and gone on the third, so the
        // converted round counted down from the original's value.
        HOST.tick(2);
        assertTrue(shortLived.isAlive());
        HOST.tick();
        assertFalse(shortLived.isAlive());

        // Ten ticks in total carry the fuzed round from x 0.5 to the stone at x 6.
        HOST.tick(7);
        var flakExplosions = CreateBigCannons.EXPLOSIONS.stream().filter(e -> e instanceof FlakExplosion).toList();
        // There must be exactly one flak explosion, and the next line puts it near the stone. The
        // short-lived round stopped near x 3.5, so its expiry added none.
        assertEquals(1, flakExplosions.size(), CreateBigCannons.EXPLOSIONS::toString);
        // A tolerance of 1.0 accepts a burst anywhere from x 5 to x 7.
        assertEquals(6, flakExplosions.get(0).position.f_82479_, 1.0);
        assertFalse(fuzed.isAlive());
    }

    /** The server projectiles whose client copies the spawn packets made, oldest first. */
    public static List<Shaojectile> spawned() {
        // getOrDefault with an empty map yields an empty list when no client copy exists yet for
        // the overworld; the sorted keys are mapped back to server projectiles through
        // SERVER_LEVEL.
        return ShaoClient.SHAO_CLIENT_LEVEL.clientProjectiles.getOrDefault(StandInHost.OVERWORLD, Map.of()).keySet().stream()
                .sorted().map(ShaoLib.SERVER_LEVEL::getServerProjectile).toList();
    }

    @Test
    void aiCannonFireAtSpawnsTheOriginalWithGravityOrTheConvertedShaojectileInstead() {
        Vec3 muzzle = new Vec3(0.5, 70, 0.5);
        AiCannonBaseBlockEntity cannon = new AiCannonBaseBlockEntity(HOST.level, muzzle);
        // The flag is static, so its old value is saved here and restored in finally even if an
        // assertion throws.
        boolean enabled = ConvertAll.enableShells;
        try {
            ConvertAll.enableShells = false;
            // With conversion off, the cannon fires at a target 40 blocks along +x and the shot
            // joins HOST's entity list as a plain APShotProjectile.
            assertTrue(cannon.fireAt(new Vec3(40.5, 70, 0.5)));
            Entity last = HOST.level.entities.get(HOST.level.entities.size() - 1);
            // m_20068_ false on the original shows the cannon leaves gravity on, and the converted
            // shot below must keep it on as well.
            assertFalse(assertInstanceOf(APShotProjectile.class, last).m_20068_());
            // No round has been registered with the server level in this branch.
            assertEquals(0, ShaoLib.SERVER_LEVEL.count());

            ConvertAll.enableShells = true;
            // The entity count is taken before the second shot and must not grow, because the
            // converted round is spawned instead of the original.
            int entities = HOST.level.entities.size();
            assertTrue(cannon.fireAt(new Vec3(0.5, 70, 40.5)));
            assertEquals(entities, HOST.level.entities.size());
            // The converted round is found through the client copies the spawn packets made, so
            // this also checks that the spawn was sent.
            List<Shaojectile> spawned = spawned();
            assertEquals(1, spawned.size());
            APShotShaojectile converted = assertInstanceOf(APShotShaojectile.class, spawned.get(0));
            assertFalse(converted.isNoGravity());
            // Position must be the muzzle exactly, and velocity must be SHELL_SPEED along +z,
            // pointing from the muzzle at the target 40 blocks away on z.
            assertEquals(muzzle, converted.position());
            assertEquals(0, converted.velocity().m_82554_(new Vec3(0, 0, AiCannonBaseBlockEntity.SHELL_SPEED)), 1e-6);
        } finally {
            ConvertAll.enableShells = enabled;
        }
    }
}
