/*
 * Checks that fuzed big-cannon shells and grapeshot bags, once converted, detonate through the
 * cannon mod's fuze hooks. It also checks that each produces the right explosion or burst and
 * leaves no live projectile behind. Each test sets a fuze on the mod's entity, converts and spawns
 * it with fire, and ticks the host. It then filters the shared explosion record by explosion
 * class, or the client projectile table by client class. clearRecords empties the shared records
 * around every test so counts start at zero.
 */
package com.brabefen.cbcswap.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brabefen.cbcswap.converter.ConvertAll;
import com.brabefen.cbcswap.render.GrapeshotClientProjectile;
import com.brabefen.cbcswap.render.ShrapnelBurstClientProjectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoClient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.forge.network.CBCNetworkForge;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.CannonExplosion;
import rbasamoyai.createbigcannons.munitions.ShellExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot.GrapeshotBagProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeExplosion;
import rbasamoyai.createbigcannons.munitions.fuzes.FuzeItem;

class FuzedShellShaojectileTest extends GameTest {
    /** A fuze that goes off on the shell's first tick, in the air. */
    private static final FuzeItem TIMED_FUZE = new FuzeItem(new Item.Properties()) {
        @Override
        public boolean onProjectileTick(ItemStack stack, AbstractCannonProjectile projectile) {
            // Returning true from the tick hook unconditionally makes every tick a detonation
            // tick, so the shell goes off on its first tick.
            return true;
        }
    };

    // before too: other classes' shells may have left records
    @BeforeEach
    @AfterEach
    void clearRecords() {
        CreateBigCannons.EXPLOSIONS.clear();
        CBCNetworkForge.SENT.clear();
    }

    /**
     * Unlike the autocannon helper, no cast is needed here, because the dispatch result is used as
     * the base AbstractCannonShaojectile.
     */
    private static AbstractCannonShaojectile fire(AbstractCannonProjectile original, Vec3 pos, Vec3 velocity) {
        original.m_146884_(pos);
        original.m_20256_(velocity);
        AbstractCannonShaojectile shell = ConvertAll.dispatch(original, HOST.level);
        shell.spawn();
        return shell;
    }

    /**
     * Matches by exact class, so subclasses of type are excluded. It reads only the client
     * projectiles in the host level's dimension, and throws if that dimension has no entry.
     */
    private static <T> List<T> clientCopies(Class<T> type) {
        return ShaoClient.SHAO_CLIENT_LEVEL.clientProjectiles.get(HOST.level.m_46472_()).values().stream()
                .filter(c -> c.getClass() == type).map(type::cast).toList();
    }

    /**
     * Matches with isInstance, so subclasses of kind are counted too.
     */
    private static List<CannonExplosion> explosions(Class<? extends CannonExplosion> kind) {
        return CreateBigCannons.EXPLOSIONS.stream().filter(kind::isInstance).toList();
    }

    @Test
    void heShellWithImpactFuzeExplodesOnceAtTheWall() {
        HOST.loadChunk(0, 0);
        HOST.level.m_7731_(new BlockPos(8, 100, 8), Blocks.f_50069_.m_49966_(), 3);
        FuzedBigCannonProjectile original = CBCEntityTypes.HE_SHELL.create(HOST.level);
        original.setFuze(CBCItems.IMPACT_FUZE.asStack());
        // Starting at 2.5 and moving 8 per tick, the shell reaches the wall face at 8 within its
        // first tick.
        AbstractCannonShaojectile shell = fire(original, new Vec3(2.5, 100.5, 8.5), new Vec3(8, 0, 0));
        HOST.tick(3);

        List<CannonExplosion> blasts = explosions(ShellExplosion.class);
        assertEquals(1, blasts.size());
        assertEquals(8, blasts.get(0).position.f_82479_, 1e-9);
        // Exactly one ShellExplosion of power 4, sited on the face at 8.
        assertEquals(4, blasts.get(0).power);
        assertFalse(shell.isAlive());
    }

    @Test
    void shellSetOffInFlightByItsFuzesClipCheckDetonatesOnceAndIsRemoved() {
        FuzeItem proximityFuze = new FuzeItem(new Item.Properties()) {
            @Override
            public boolean onProjectileClip(ItemStack stack, AbstractCannonProjectile projectile, Vec3 start, Vec3 end,
                                            rbasamoyai.createbigcannons.munitions.ProjectileContext ctx, boolean baseFuze) {
                // The check fires once the end of a tick's path passes 24. From 8.5 at about 4 per
                // tick this is around the fourth tick, well inside the eight ticks run.
                return end.f_82479_ > 24;
            }
        };
        FuzedBigCannonProjectile original = CBCEntityTypes.SMOKE_SHELL.create(HOST.level);
        original.setFuze(new ItemStack(proximityFuze));
        AbstractCannonShaojectile shell = fire(original, new Vec3(8.5, 100.5, 8.5), new Vec3(4, 0, 0));
        HOST.tick(8);

        // Clip checks on later ticks do not add blasts: the shell is removed after its one
        // detonation, and its client copy is gone too.
        assertEquals(1, explosions(SmokeExplosion.class).size());
        assertFalse(shell.isAlive());
        assertNull(ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(shell.id()));
    }

    @Test
    void shrapnelShellDetonationSpawnsABurstOfItsFragmentCount() {
        FuzedBigCannonProjectile original = CBCEntityTypes.SHRAPNEL_SHELL.create(HOST.level);
        original.setFuze(new ItemStack(TIMED_FUZE));
        AbstractCannonShaojectile shell = fire(original, new Vec3(8.5, 100.5, 8.5), new Vec3(4, 0, 0));
        HOST.tick(2);

        assertEquals(1, explosions(ShrapnelExplosion.class).size());
        assertFalse(shell.isAlive());
        List<ShrapnelBurstClientProjectile> bursts = clientCopies(ShrapnelBurstClientProjectile.class);
        assertEquals(1, bursts.size());
        // One client burst, holding 50 fragments.
        assertEquals(50, bursts.get(0).getSubProjectiles().size());
    }

    @Test
    void grapeshotBagBreaksIntoAGrapeshotBurstAfterOneTick() {
        GrapeshotBagProjectile original = CBCEntityTypes.BAG_OF_GRAPESHOT.create(HOST.level);
        AbstractCannonShaojectile bag = fire(original, new Vec3(8.5, 100.5, 8.5), new Vec3(4, 0, 0));
        // The bag has no fuze set. Two ticks are enough for it to break apart on the server and
        // for the client to hold the burst.
        HOST.tick(2);

        assertFalse(bag.isAlive());
        assertNull(ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(bag.id()));
        List<GrapeshotClientProjectile> bursts = clientCopies(GrapeshotClientProjectile.class);
        assertEquals(1, bursts.size());
        // One client burst, holding 24 fragments.
        assertEquals(24, bursts.get(0).getSubProjectiles().size());
    }
}
