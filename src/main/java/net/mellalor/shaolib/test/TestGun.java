/*
 * An item that, on each m_7203_ call, either advances a fire mode stored on its stack or, past the
 * f_46443_ check, fires one test projectile on the server. The mode lives in the stack's "mode"
 * tag entry, converted through MODE_SERIALIZER, so each stack keeps its own; cycle rewrites it and
 * tells the player the new value. Each Mode constant holds a reference to a static fire method,
 * and the fire methods spawn their projectile one view vector ahead of the player, launched along
 * that vector at COMMON_SPEED. Most of them wrap a CBC projectile in a matching Shaojectile and
 * call shoot, then spawn.
 */
package net.mellalor.shaolib.test;

import com.brabefen.cbcswap.index.CBCSWAPEntities;
import com.brabefen.cbcswap.projectile.autocannon.APAutocannonShaojectile;
import com.brabefen.cbcswap.projectile.autocannon.FlakAutocannonShaojectile;
import com.brabefen.cbcswap.projectile.autocannon.MachineGunShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.APShotShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.HEShellShaojectile;
import com.brabefen.cbcswap.projectile.big_cannon.SmokeShellShaojectile;
import com.brabefen.cbcswap.projectile.shrapnel.GrapeshotBagShaojectile;
import com.brabefen.cbcswap.projectile.shrapnel.ShrapnelShellShaojectile;
import com.brabefen.controlcraft.utils.SerializeUtils;
import com.brabefen.controlcraft.utils.Serializer;

import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.index.ShaoProjectiles;
import net.mellalor.shaolib.test.render_test.TestProjectile;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.munitions.autocannon.ap_round.APAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.bullet.MachineGunProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shell.APShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shot.APShotProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot.GrapeshotBagProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.he_shell.HEShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeShellProjectile;

public class TestGun extends Item {
    public TestGun(Properties pProperties) {
        super(pProperties);
    }

    /**
     * The result is super's holder in the firing path and a SUCCESS holder around the held stack
     * in the cycling path; firing is only a side effect.
     */
    @Override
    public @NotNull
    InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, @NotNull Player pPlayer, @NotNull InteractionHand pUsedHand) {
        // When m_6144_() is true the call only advances the mode and returns before any level
        // check, so it runs regardless of f_46443_ and never fires.
        if(pPlayer.m_6144_()) {
            cycle(pPlayer.m_21120_(pUsedHand), pPlayer);
            return new InteractionResultHolder<>(InteractionResult.SUCCESS, pPlayer.m_21120_(pUsedHand));
        }
        var res = super.m_7203_(pLevel, pPlayer, pUsedHand);
        // Levels with f_46443_ set return here without firing, ahead of the ServerLevel cast.
        if(pLevel.f_46443_) return res;
        ServerLevel serverLevel = (ServerLevel) pLevel;

        ItemStack stack = pPlayer.m_21120_(pUsedHand);

        // The mode is re-read from the stack on every call; the item holds no mode state, so two
        // stacks of this item each fire their own mode.
        Mode fireMode = MODE_SERIALIZER.deserialize(stack.m_41784_().m_128469_("mode"));

        fireMode.shooter.accept(serverLevel, pPlayer);

        return res;
    }

    /**
     * Reads the stack's current mode, stores the next one in declaration order under the same
     * "mode" key, and shows its constant name, e.g. "setting fire mode at: SHAO_HE" after SHAO_AP.
     */
    public static void cycle(ItemStack stack, Player player) {
        Mode fireMode = MODE_SERIALIZER.deserialize(stack.m_41784_().m_128469_("mode"));
        Mode next = fireMode.cycle();
        stack.m_41784_().m_128365_("mode", MODE_SERIALIZER.serialize(next));
        player.m_5661_(Component.m_237113_("setting fire mode at: " + next), true);
    }

    /**
     * Declaration order is the cycle order, so inserting or reordering constants changes which
     * mode follows which.
     */
    public enum Mode {

        CBC_AP(TestGun::fireCBCAP),
        TEST(TestGun::fireTest),
        SHAO_AP(TestGun::fireShaoAP),
        SHAO_HE(TestGun::fireShaoHE),
        SHAO_AA(TestGun::fireShaoAA),
        SHAO_FLAK(TestGun::fireShaoFlak),
        SHAO_MG(TestGun::fireShaoMachineGun),
        SHAO_GRAPE(TestGun::fireShaoGrape),
        SHAO_SHRAPNEL(TestGun::fireShaoShrapnel),
        ;

        final BiConsumer<ServerLevel, Player> shooter;

        Mode(BiConsumer<ServerLevel, Player> shooter) {
            this.shooter = shooter;
        }

        /**
         * Wraps around: SHAO_SHRAPNEL has ordinal 8 of 9 constants, (8 + 1) % 9 = 0, so CBC_AP
         * follows it.
         */
        Mode cycle() {
            return values()[(ordinal() + 1) % values().length];
        }
    }


    /**
     * Launch speed passed to every shoot or m_6686_ call in this class.
     */
    public static float COMMON_SPEED = 8f;

    /**
     * Used both to read and to write the "mode" entry, so cycle and m_7203_ agree on its stored
     * form.
     */
    public static Serializer<Mode> MODE_SERIALIZER = SerializeUtils.ofEnum(Mode.class);

    public static void fireTest(ServerLevel serverLevel, Player player) {
        TestProjectile projectile = new TestProjectile(ShaoProjectiles.TEST_PROJECTILE, serverLevel);
        // pos is the m_146892_() point moved by one view vector, so the projectile starts ahead of
        // the player; the fire methods below repeat this computation.
        Vec3 view = player.m_20252_(1);
        Vec3 pos =player.m_146892_().m_82549_(view);
        projectile.shoot(pos, view, COMMON_SPEED, 0.0d);
        projectile.spawn();
    }

    public static void fireShaoAP(ServerLevel serverLevel, Player player) {
        APShotProjectile ap = new APShotProjectile(CBCEntityTypes.AP_SHOT.get(), serverLevel);
        // The Shaojectile is built around the CBC projectile instance together with a CBCSWAP
        // entity type; only the wrapper is shot and spawned.
        APShotShaojectile projectile = new APShotShaojectile(ap, CBCSWAPEntities.APS_SHELL, serverLevel);

        Vec3 view = player.m_20252_(1);
        Vec3 pos =player.m_146892_().m_82549_(view);
        projectile.shoot(pos, view, COMMON_SPEED, 0.0d);
        projectile.spawn();
    }

    public static void fireShaoHE(ServerLevel serverLevel, Player player) {
        HEShellProjectile heShell = new HEShellProjectile(CBCEntityTypes.HE_SHELL.get(), serverLevel);
        HEShellShaojectile projectile = new HEShellShaojectile(heShell, CBCSWAPEntities.HE_SHELL, serverLevel);
        // The fuze goes on the wrapper, not on heShell; fireCBCAP instead sets its fuze on the
        // bare CBC shell.
        projectile.setFuze(CBCItems.DELAYED_IMPACT_FUZE.asStack());
        Vec3 view = player.m_20252_(1);
        Vec3 pos =player.m_146892_().m_82549_(view);
        projectile.shoot(pos, view, COMMON_SPEED, 0.0d);
        projectile.spawn();
    }

    public static void fireShaoAA(ServerLevel serverLevel, Player player) {
        APAutocannonProjectile ap_aa = new APAutocannonProjectile(CBCEntityTypes.AP_AUTOCANNON.get(), serverLevel);
        APAutocannonShaojectile projectile = new APAutocannonShaojectile(ap_aa, CBCSWAPEntities.TRACER_AA, serverLevel);
        // AA and flak rounds both use TRACER_AA with the tracer on and lifetime 30; the machine
        // gun below uses the same type with the tracer off.
        projectile.setTracer(true);
        projectile.setLifetime(30);
        Vec3 view = player.m_20252_(1);
        Vec3 pos =player.m_146892_().m_82549_(view);
        projectile.shoot(pos, view, COMMON_SPEED, 0.0d);
        projectile.spawn();
    }

    public static void fireShaoFlak(ServerLevel serverLevel, Player player) {
        FlakAutocannonProjectile flak = new FlakAutocannonProjectile(CBCEntityTypes.FLAK_AUTOCANNON.get(), serverLevel);
        FlakAutocannonShaojectile projectile = new FlakAutocannonShaojectile(flak, CBCSWAPEntities.TRACER_AA, serverLevel);
        projectile.setTracer(true);
        projectile.setLifetime(30);
        Vec3 view = player.m_20252_(1);
        Vec3 pos =player.m_146892_().m_82549_(view);
        projectile.shoot(pos, view, COMMON_SPEED, 0.0d);
        projectile.spawn();
    }

    public static void fireShaoMachineGun(ServerLevel serverLevel, Player player) {
        MachineGunProjectile bullet = new MachineGunProjectile(CBCEntityTypes.MACHINE_GUN_BULLET.get(), serverLevel);
        MachineGunShaojectile projectile = new MachineGunShaojectile(bullet, CBCSWAPEntities.TRACER_AA, serverLevel);
        projectile.setTracer(false);
        projectile.setLifetime(30);
        Vec3 view = player.m_20252_(1);
        Vec3 pos =player.m_146892_().m_82549_(view);
        projectile.shoot(pos, view, COMMON_SPEED, 0.0d);
        projectile.spawn();
    }

    public static void fireShaoGrape(ServerLevel serverLevel, Player player) {
        GrapeshotBagProjectile grapeshotBag = new GrapeshotBagProjectile(CBCEntityTypes.BAG_OF_GRAPESHOT.get(), serverLevel);
        GrapeshotBagShaojectile projectile = new GrapeshotBagShaojectile(grapeshotBag, CBCSWAPEntities.GRAPE_BAG, serverLevel);
        Vec3 view = player.m_20252_(1);
        Vec3 pos =player.m_146892_().m_82549_(view);
        projectile.shoot(pos, view, COMMON_SPEED, 0.0d);



        // Besides the wrapper's shoot, the wrapped bag itself gets the same direction components,
        // speed and position before the wrapper is spawned; the bag is not added to the level on
        // its own here.
        grapeshotBag.m_6686_(view.f_82479_, view.f_82480_, view.f_82481_, COMMON_SPEED, 0);
        grapeshotBag.m_146884_(pos);
        projectile.spawn();

    }


    public static void fireShaoShrapnel(ServerLevel serverLevel, Player player) {
        ShrapnelShellProjectile shrapnelShell = new ShrapnelShellProjectile(CBCEntityTypes.SHRAPNEL_SHELL.get(), serverLevel);
        ShrapnelShellShaojectile projectile = new ShrapnelShellShaojectile(shrapnelShell, CBCSWAPEntities.SHRAPNEL_SHELL, serverLevel);
        Vec3 view = player.m_20252_(1);
        Vec3 pos =player.m_146892_().m_82549_(view);
        projectile.shoot(pos, view, COMMON_SPEED, 0.0d);
        projectile.spawn();
    }

    public static void fireShaoSmoke(ServerLevel serverLevel, Player player) {
        SmokeShellProjectile smokeShell = new SmokeShellProjectile(CBCEntityTypes.SMOKE_SHELL.get(), serverLevel);
        // Same sequence as fireShaoShrapnel, with the smoke shell wrapped under SMK_SHELL.
        SmokeShellShaojectile projectile = new SmokeShellShaojectile(smokeShell, CBCSWAPEntities.SMK_SHELL, serverLevel);
        Vec3 view = player.m_20252_(1);
        Vec3 pos =player.m_146892_().m_82549_(view);
        projectile.shoot(pos, view, COMMON_SPEED, 0.0d);
        projectile.spawn();
    }

    /**
     * Fires a bare CBC AP shell with an impact fuze and no wrapper: direction and speed go through
     * m_6686_, position through m_146884_, and m_7967_ adds it to the level.
     */
    public static void fireCBCAP(ServerLevel serverLevel, Player player) {
        APShellProjectile ap = new APShellProjectile(CBCEntityTypes.AP_SHELL.get(), serverLevel);
        ap.setFuze(CBCItems.IMPACT_FUZE.asStack());
        Vec3 view = player.m_20252_(1);
        Vec3 pos =player.m_146892_().m_82549_(view);
        ap.m_6686_(view.f_82479_, view.f_82480_, view.f_82481_, COMMON_SPEED, 0);
        ap.m_146884_(pos);
        serverLevel.m_7967_(ap);
    }
}
