/*
 * Drives the more-shells conversions and their rounds in the shared test level HOST. Each test
 * builds originals with ConvertAllTest.make, then converts them through MoreConverter or
 * ConvertAll or builds rounds directly. It then advances HOST tick by tick and checks positions,
 * ages, lifetimes and the explosions gathered in CreateBigCannons.EXPLOSIONS. Those static records
 * pile up across tests, so clearRecords empties them after each one. Tests that place blocks first
 * mark the chunks under their lanes as loaded.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile;

import static com.brabefen.cbcswap.converter.ConvertAllTest.make;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabefen.cbcswap.compact.cbcms.converter.MoreConverter;
import com.brabefen.cbcswap.compact.cbcms.index.CBCMSSWAPEntities;
import com.brabefen.cbcswap.compact.cbcms.projectile.bombs.APHEBombShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.bombs.APHEBouncingBombShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.bombs.HEBombShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.rockets.APHERocketShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.APBCShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.APFSDSShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.APSuperHeavyShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.BaguetteShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.BakedAPFSDSShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.ShellessAPShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.rockets.HERocketShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.shells.AntiairHEShellShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.shells.IncendiaryHEShellShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.shells.ShellessHEShellShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.shells.ShellessSAPShellShaojectile;
import com.brabefen.cbcswap.converter.ConvertAll;
import com.brabefen.cbcswap.projectile.AbstractCannonShaojectile;
import com.brabefen.cbcswap.projectile.IFuzable;
import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessFuzedBigCannonProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessInertBigCannonProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.antiair_he_shell.AntiairHEShellProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ap_super_heavy.APSuperHeavyShotProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.apbc_shot.APBCShotProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.apfsds_shot.APFSDSShotProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.baguette_shot.BaguetteShotProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.baked_apfsds_shot.BakedAPFSDSShotProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.incendiary_he_shell.IncendiaryHEShellProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.shelless_he_shell.ShellessHEShellProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.shelless_sap_shell.ShellessSAPShellProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.shellless_ap_shot.ShellessAPShotProjectile;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.aphe_bomb.APHEBombProjectile;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.aphe_rocket.APHERocketProjectile;
import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.he_bomb.HEBombProjectile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.forge.network.CBCNetworkForge;
import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.ShellExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shot.APShotProjectile;

/** MoreConverter.dispatch, the more-shells rounds, racked bombs and rockets. */
class MoreShellsShaojectileTest extends GameTest {
    /**
     * Passed as the entity type to every round built directly in these tests, bombs and rockets
     * alike.
     */
    private static final ShaoEntityType<?> TYPE = CBCMSSWAPEntities.SHE_SHELL;

    @AfterEach
    void clearRecords() {
        // EXPLOSIONS and SENT are static and shared by all tests. Without clearing them, counts
        // such as lane + 1 in the last test would also include blasts from earlier tests.
        CreateBigCannons.EXPLOSIONS.clear();
        CBCNetworkForge.SENT.clear();
    }

    private static void stone(int x, int y, int z) {
        // Places the same block state with flag 3 through m_7731_; the lanes below use it as the
        // wall a round must hit.
        HOST.level.m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 3);
    }

    private static List<ShellExplosion> shellExplosions() {
        // Keeps only the ShellExplosion records and drops any other explosion kinds the same run
        // logged.
        return CreateBigCannons.EXPLOSIONS.stream().filter(e -> e instanceof ShellExplosion).map(e -> (ShellExplosion) e).toList();
    }

    /** The more-shells kinds MoreConverter converts, each with the class it should give. */
    private static Map<Class<?>, Supplier<AbstractCannonProjectile>> kinds() {
        // A LinkedHashMap keeps insertion order, so the dispatch loop and the charges test visit
        // the kinds in the listed order.
        Map<Class<?>, Supplier<AbstractCannonProjectile>> kinds = new LinkedHashMap<>();
        // Suppliers rather than instances let the charges test build a fresh original for each of
        // its two passes.
        kinds.put(APBCShotShaojectile.class, () -> make(APBCShotProjectile::new));
        kinds.put(APFSDSShotShaojectile.class, () -> make(APFSDSShotProjectile::new));
        kinds.put(APSuperHeavyShotShaojectile.class, () -> make(APSuperHeavyShotProjectile::new));
        kinds.put(BaguetteShotShaojectile.class, () -> make(BaguetteShotProjectile::new));
        kinds.put(BakedAPFSDSShotShaojectile.class, () -> make(BakedAPFSDSShotProjectile::new));
        kinds.put(ShellessAPShotShaojectile.class, () -> make(ShellessAPShotProjectile::new));
        kinds.put(AntiairHEShellShaojectile.class, () -> make(AntiairHEShellProjectile::new));
        kinds.put(IncendiaryHEShellShaojectile.class, () -> make(IncendiaryHEShellProjectile::new));
        kinds.put(ShellessHEShellShaojectile.class, () -> make(ShellessHEShellProjectile::new));
        kinds.put(ShellessSAPShellShaojectile.class, () -> make(ShellessSAPShellProjectile::new));
        return kinds;
    }

    @Test
    void dispatchTurnsEachMoreShellsKindIntoItsShaojectile() {
        // One fuze stack is shared by every fuzed original, so assertSame below can prove the
        // converted round keeps that very instance.
        ItemStack fuze = CBCItems.IMPACT_FUZE.asStack();
        kinds().forEach((type, kind) -> {
            AbstractCannonProjectile original = kind.get();
            String name = type.getSimpleName();
            // Fractional, signed coordinates and a velocity with every component non-zero make a
            // dropped or swapped component show up in the checks.
            original.m_146884_(new Vec3(-4.5, 80, 7.25));
            original.m_20256_(new Vec3(2, -0.5, 1));
            if (original instanceof FuzedBigCannonProjectile fuzed) fuzed.setFuze(fuze);
            AbstractCannonShaojectile converted = MoreConverter.dispatch(original, HOST.level);
            assertSame(type, converted.getClass(), name);
            assertEquals(original.m_20182_(), converted.position(), name);
            // Velocity is compared by distance with a 1e-6 tolerance, while position on the line
            // above must match exactly.
            assertEquals(0, original.m_20184_().m_82554_(converted.velocity()), 1e-6, name);
            // Read through the fuzed and the shelless fuzed mixins.
            if (original instanceof FuzedBigCannonProjectile) assertSame(fuze, ((IFuzable) converted).getFuze(), name);
        });
        // APShotProjectile comes from the createbigcannons package rather than the more-shells
        // one, and MoreConverter.dispatch returns null for it.
        assertNull(MoreConverter.dispatch(make(APShotProjectile::new), HOST.level));
    }

    /**
     * Gives the round an impact fuze so it can burst on contact and turns gravity off so it flies
     * level along its lane. It passes the velocity's own length as shoot's speed, then spawns the
     * round and returns the same object so callers can keep checking it.
     */
    private static <T extends FuzedRackedShaojectile> T launch(T round, Vec3 from, Vec3 velocity) {
        round.setFuze(CBCItems.IMPACT_FUZE.asStack());
        round.setNoGravity(true);
        round.shoot(from, velocity, velocity.m_82553_(), 0);
        round.spawn();
        return round;
    }

    @Test
    void rackedRocketAgesEachTickAndIsDiscardedAtItsLifetime() {
        // The empty braces make an anonymous subclass; every round built directly in this file is
        // made the same way.
        HERocketShaojectile rocket = new HERocketShaojectile(make(APHERocketProjectile::new), TYPE, HOST.level) {};
        // Whatever the charges, setting them gives the rocket its configured lifetime.
        rocket.setChargePower(99);
        launch(rocket, new Vec3(0.5, 100, 0.5), new Vec3(1, 0, 0));
        // Read from the properties handler for a null entity, so the test follows whatever
        // lifetime is configured instead of a fixed number.
        int lifetime = CBCMSMunitionPropertiesHandlers.RACKED_ROCKET.getPropertiesOf(null).lifetime();
        // Example: with a lifetime of 100 the rocket has aged 99 ticks here and still lives, and
        // the next tick reaches 100 and discards it.
        HOST.tick(lifetime - 1);
        assertTrue(rocket.isAlive());
        assertEquals(lifetime - 1, rocket.getAge());
        HOST.tick();
        assertFalse(rocket.isAlive());
    }

    @Test
    void rackedRoundsExplodeWithoutPowerUntilTheirCooldownHasPassed() {
        // Expected powers come from the configured properties: bombs share the racked-projectile
        // value and rockets the racked-rocket one.
        float bombPower = CBCMSMunitionPropertiesHandlers.RACKED_PROJECTILE.getPropertiesOf(null).explosion().explosivePower();
        float rocketPower = CBCMSMunitionPropertiesHandlers.RACKED_ROCKET.getPropertiesOf(null).explosion().explosivePower();
        // Each kind is a supplier because every kind is fired twice, once in each lane of its
        // pair.
        List<Supplier<FuzedRackedShaojectile>> kinds = List.of(
                () -> new HEBombShaojectile(make(HEBombProjectile::new), TYPE, HOST.level) {},
                () -> new APHEBombShaojectile(make(APHEBombProjectile::new), TYPE, HOST.level) {},
                () -> new APHEBouncingBombShaojectile(make(APHEBombProjectile::new), TYPE, HOST.level) {},
                () -> new HERocketShaojectile(make(APHERocketProjectile::new), TYPE, HOST.level) {},
                () -> new APHERocketShaojectile(make(APHERocketProjectile::new), TYPE, HOST.level) {});
        // Loads chunks 0 and 1 along x and z, because the far stones sit at x 30 and the lanes
        // reach z 27.5, both inside chunk 1.
        for (int x = 0; x < 2; x++) for (int z = 0; z < 2; z++) HOST.level.setChunkLoaded(x, z, true);
        // Lane 2k: a block 2 ahead, hit at age 1; lane 2k+1: a block 30 ahead, hit past every cooldown (20, 5).
        for (int lane = 0; lane < 2 * kinds.size(); lane++) {
            // Example: lane 3 puts its stone at x 30, z 9 and fires an APHEBombShaojectile, kind
            // 1, from z 9.5 moving +x at one block per tick, level with the stone at y 64.5.
            stone(lane % 2 == 0 ? 2 : 30, 64, 3 * lane);
            launch(kinds.get(lane / 2).get(), new Vec3(0.5, 64.5, 3 * lane + 0.5), new Vec3(1, 0, 0));
        }
        // Forty ticks at one block per tick carry every round past x 30, so every lane has had its
        // hit.
        HOST.tick(40);
        Float[] powers = new Float[2 * kinds.size()];
        // Dividing the blast's z by 3 and truncating recovers its lane, so z 9.5 gives lane 3. A
        // lane that never exploded leaves null in the array, and that fails the comparison below.
        for (ShellExplosion explosion : shellExplosions()) powers[(int) (explosion.position.f_82481_ / 3)] = explosion.power;
        // Even lanes expect 0 and odd lanes expect the kind's power, for three bomb kinds followed
        // by two rocket kinds in the order of kinds.
        assertEquals(List.of(0f, bombPower, 0f, bombPower, 0f, bombPower, 0f, rocketPower, 0f, rocketPower),
                Arrays.asList(powers));
    }

    @Test
    void bouncingBombSkipsOffWaterOnlyFastAndShallow() {
        // Fills layer y 63 of chunk 0 with one block state; its top face, y 64, is the surface the
        // comment below refers to.
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++)
            HOST.level.m_7731_(new BlockPos(x, 63, z), Blocks.f_49990_.m_49966_(), 3);
        HOST.level.setChunkLoaded(0, 0, true);
        // Fast and shallow; shallow but under initial velocity + 0.8; fast but steep. Each crosses the surface
        // (y 64) within its first straight step, where the hit that starts the cannon clip is looked for.
        double[] heights = {64.5, 64.15, 64.5};
        Vec3[] velocities = {new Vec3(3, -0.6, 0), new Vec3(1.2, -0.2, 0), new Vec3(2, -2, 0)};
        // These bombs skip launch, so they get no fuze and keep gravity.
        List<FuzedRackedShaojectile> bombs = new ArrayList<>();
        for (int i = 0; i < velocities.length; i++) {
            FuzedRackedShaojectile bomb = new APHEBouncingBombShaojectile(make(APHEBombProjectile::new), TYPE, HOST.level) {};
            // Lane z is 3i + 0.5, giving 0.5, 3.5 and 6.5, all inside chunk 0 like the filled
            // layer.
            bomb.shoot(new Vec3(0.5, heights[i], 3 * i + 0.5), velocities[i], velocities[i].m_82553_(), 0);
            bomb.spawn();
            bombs.add(bomb);
        }
        // Three ticks give a bounce time to show as an upward vertical velocity, while a bomb that
        // did not skip is still moving down.
        HOST.tick(3);
        // The method reference captures the velocity read here and prints it only if the assertion
        // fails.
        assertTrue(bombs.get(0).velocity().f_82480_ > 0, bombs.get(0).velocity()::toString);
        // Speeds are about 3.06 for bomb 0, 1.22 for bomb 1 and 2.83 for bomb 2, which dives at 45
        // degrees. Only bomb 0 is both fast enough and shallow enough.
        assertTrue(bombs.get(1).velocity().f_82480_ < 0, bombs.get(1).velocity()::toString);
        assertTrue(bombs.get(2).velocity().f_82480_ < 0, bombs.get(2).velocity()::toString);
    }

    /**
     * Sets charges on the original before converting, so the converted round is built from that
     * charge count.
     */
    private static AbstractCannonShaojectile convert(AbstractCannonProjectile original, float charges) {
        original.setChargePower(charges);
        return MoreConverter.dispatch(original, HOST.level);
    }

    @Test
    void chargesOnTheOriginalSetTooManyChargesAboveTheMaximumAndResetTheLifetime() {
        // Properties read for null give the configured values; shelless inert and shelless fuzed
        // kinds each have their own maxCharges and lifetime.
        var inert = CBCMSMunitionPropertiesHandlers.SHELLESS_INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(null);
        var fuzed = CBCMSMunitionPropertiesHandlers.SHELLESS_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(null);
        for (Supplier<AbstractCannonProjectile> kind : kinds().values()) {
            // Each kind runs twice: at exactly maxCharges, which must leave tooManyCharges false,
            // and one above it, which must set it.
            for (boolean over : new boolean[] {false, true}) {
                AbstractCannonProjectile original = kind.get();
                // Kinds that are neither shelless inert nor shelless fuzed pass through both
                // passes without checks.
                if (original instanceof ShellessInertBigCannonProjectile) {
                    var shot = (ShellessInertBigCannonShaojectile) convert(original, inert.maxCharges() + (over ? 1 : 0));
                    assertEquals(over, shot.tooManyCharges, shot.getClass().getSimpleName());
                    // ageRemaining must equal the full lifetime for both charge counts, so going
                    // over the maximum does not shorten it.
                    assertEquals(inert.lifetime(), shot.ageRemaining, shot.getClass().getSimpleName());
                } else if (original instanceof ShellessFuzedBigCannonProjectile) {
                    var shell = (ShellessFuzedBigCannonShaojectile) convert(original, fuzed.maxCharges() + (over ? 1 : 0));
                    assertEquals(over, shell.tooManyCharges, shell.getClass().getSimpleName());
                    assertEquals(fuzed.lifetime(), shell.ageRemaining, shell.getClass().getSimpleName());
                }
            }
        }
    }

    @Test
    void shellessRoundsAreDiscardedWhenTheirLifetimeRunsOut() {
        // Both rounds go through MoreConverter with one charge and are cast to their shelless base
        // classes.
        ShellessInertBigCannonShaojectile shot = (ShellessInertBigCannonShaojectile) convert(make(ShellessAPShotProjectile::new), 1);
        ShellessFuzedBigCannonShaojectile shell = (ShellessFuzedBigCannonShaojectile) convert(make(ShellessHEShellProjectile::new), 1);
        for (AbstractCannonShaojectile round : List.of(shot, shell)) {
            round.shoot(new Vec3(0.5, 100, 0.5), new Vec3(1, 0, 0), 1, 0);
            round.spawn();
        }
        // Setting the lifetime after spawning overrides whatever conversion gave, so the round is
        // alive after one tick and discarded on the second.
        shot.setLifetime(2);
        shell.setLifetime(2);
        HOST.tick();
        assertTrue(shot.isAlive() && shell.isAlive());
        HOST.tick();
        assertFalse(shot.isAlive());
        assertFalse(shell.isAlive());
    }

    @Test
    void antiairAndIncendiaryHEShellsWithAnImpactFuzeExplodeOnceAtAWallOnlyTheIncendiaryWithFire() {
        // Only chunk 0 is needed, because the stone at x 6 and both lanes, z 0.5 and 3.5, lie
        // inside it.
        HOST.level.setChunkLoaded(0, 0, true);
        List<FuzedBigCannonProjectile> originals = List.of(make(AntiairHEShellProjectile::new), make(IncendiaryHEShellProjectile::new));
        for (int lane = 0; lane < originals.size(); lane++) {
            stone(6, 64, 3 * lane);
            FuzedBigCannonProjectile original = originals.get(lane);
            original.setFuze(CBCItems.IMPACT_FUZE.asStack());
            original.m_146884_(new Vec3(0.5, 64.5, 3 * lane + 0.5));
            original.m_20256_(new Vec3(1, 0, 0));
            // The no-gravity flag on the original carries through conversion, so the shell flies
            // level at y 64.5 into the stone.
            original.m_20242_(true);
            // These more-shells kinds go through ConvertAll.dispatch here, not MoreConverter, and
            // still come back as a round.
            AbstractCannonShaojectile shell = ConvertAll.dispatch(original, HOST.level);
            shell.spawn();
            // Each lane's shell is spawned and run for ten ticks before the next lane starts,
            // enough to carry it from x 0.5 to the stone at x 6.
            HOST.tick(10);
            List<ShellExplosion> explosions = shellExplosions();
            // Explosions accumulate across lanes, so after lane 1 there are two and the newest is
            // at index lane.
            assertEquals(lane + 1, explosions.size());
            ShellExplosion blast = explosions.get(lane);
            // The blast must sit at x 6, the stone's near face, at the shell's height and in its
            // lane's z.
            assertEquals(0, blast.position.m_82554_(new Vec3(6, 64.5, 3 * lane + 0.5)), 1e-6);
            // Both kinds must explode with the common shell power read for their original.
            assertEquals(CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(original).explosion().explosivePower(),
                    blast.power);
            // fire must be set for the incendiary shell and clear for the antiair one.
            assertEquals(original instanceof IncendiaryHEShellProjectile, blast.fire);
            assertFalse(shell.isAlive());
        }
    }
}
