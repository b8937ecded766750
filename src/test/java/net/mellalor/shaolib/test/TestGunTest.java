/*
 * Walks every TestGun mode in declaration order on one stack. A plain use must fire one projectile
 * at the muzzle, moving along the look vector at COMMON_SPEED. Each plain use is followed by a
 * sneak-use, which must announce the next mode and wrap from the last mode to the first. Shao
 * projectiles are counted through spawned() and must add no level entity. CBC_AP instead must add
 * an APShellProjectile to the level and leave spawned() unchanged. Because every use goes to the
 * same stack, the loop relies on the mode being kept on the stack between uses.
 */
package net.mellalor.shaolib.test;

import static com.brabefen.cbcswap.converter.ConvertAllTest.spawned;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.brabefen.cbcswap.projectile.autocannon.APAutocannonShaojectile;
import com.brabefen.cbcswap.projectile.autocannon.FlakAutocannonShaojectile;
import com.brabefen.cbcswap.projectile.autocannon.MachineGunShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.APShotShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.HEShellShaojectile;
import com.brabefen.cbcswap.projectile.shrapnel.GrapeshotBagShaojectile;
import com.brabefen.cbcswap.projectile.shrapnel.ShrapnelShellShaojectile;

import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.projectile.Shaojectile;
import net.mellalor.shaolib.test.render_test.TestProjectile;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shell.APShellProjectile;

/** The test gun fires what its mode names and sneak-use cycles the mode. */
class TestGunTest extends GameTest {
    @Test
    void useFiresWhatTheModeNamesAndSneakUseCyclesTheMode() {
        // Expected class for each Shao mode. CBC_AP has no entry because its branch checks a level
        // entity instead.
        Map<TestGun.Mode, Class<?>> fired = Map.of(TestGun.Mode.TEST, TestProjectile.class,
                TestGun.Mode.SHAO_AP, APShotShaojectile.class, TestGun.Mode.SHAO_HE, HEShellShaojectile.class,
                TestGun.Mode.SHAO_AA, APAutocannonShaojectile.class, TestGun.Mode.SHAO_FLAK, FlakAutocannonShaojectile.class,
                TestGun.Mode.SHAO_MG, MachineGunShaojectile.class, TestGun.Mode.SHAO_GRAPE, GrapeshotBagShaojectile.class,
                TestGun.Mode.SHAO_SHRAPNEL, ShrapnelShellShaojectile.class);
        ItemStack gun = new ItemStack(ShaoLibMod.TEST_GUN.get());
        // Length 1 (0.36 + 0.64), so the velocity check below covers direction and speed at once.
        Vec3 look = new Vec3(0.6, 0.0, 0.8);
        Vec3 muzzle = HOST.player.m_146892_().m_82549_(look);
        TestGun.Mode[] modes = TestGun.Mode.values();
        for (int i = 0; i < modes.length; i++) {
            String mode = modes[i].name();
            // Both counts are taken before the use, so whatever the use adds lies past these
            // sizes.
            int projectiles = spawned().size();
            int entities = HOST.level.entities.size();
            HOST.use(gun, false, look);
            if (modes[i] == TestGun.Mode.CBC_AP) {
                assertEquals(projectiles, spawned().size(), mode);
                // New entities are appended, so the shell is found at the old size as its index.
                Entity shell = assertInstanceOf(APShellProjectile.class, HOST.level.entities.get(entities), mode);
                assertEquals(0, shell.m_20182_().m_82554_(muzzle), 1e-5, mode);
                assertEquals(0, shell.m_20184_().m_82554_(look.m_82490_(TestGun.COMMON_SPEED)), 1e-5, mode);
            } else {
                List<Shaojectile> now = spawned();
                assertEquals(projectiles + 1, now.size(), mode);
                // A Shao shot must not appear as a level entity.
                assertEquals(entities, HOST.level.entities.size(), mode);
                // The newest spawned shot is the last one in the list.
                Shaojectile shot = now.get(now.size() - 1);
                assertEquals(fired.get(modes[i]), shot.getClass(), mode);
                assertEquals(0, shot.position().m_82554_(muzzle), 1e-5, mode);
                assertEquals(0, shot.velocity().m_82554_(look.m_82490_(TestGun.COMMON_SPEED)), 1e-5, mode);
            }
            HOST.use(gun, true, look);
            // After the sneak-use, the last message must name the following mode; (i + 1) %
            // modes.length makes the check for the last mode expect modes[0].
            assertEquals("setting fire mode at: " + modes[(i + 1) % modes.length],
                    HOST.player.messages.get(HOST.player.messages.size() - 1).toString());
        }
        // Plain uses add no chat, so there is exactly one message per sneak-use.
        assertEquals(modes.length, HOST.player.messages.size());
    }
}
