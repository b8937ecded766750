/*
 * Turns projectile entities from the cbcmoreshells mod into matching AbstractCannonShaojectile
 * subclasses on a server level. Each convert overload builds the replacement from the original,
 * its fixed CBCMSSWAPEntities type and the level. It then runs ConvertAll.convertBase and
 * ConvertAll.shoot on the new and old entity, in that order, and returns the new entity. dispatch
 * is the generic entry point: it tests an arbitrary Entity against the ten supported projectile
 * classes and forwards to the matching overload. The class has no fields, so calls share no state.
 */
package com.brabefen.cbcswap.compact.cbcms.converter;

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
import com.brabefen.cbcswap.compact.cbcms.index.CBCMSSWAPEntities;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.APBCShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.APFSDSShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.APSuperHeavyShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.BaguetteShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.BakedAPFSDSShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells.ShellessAPShotShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.shells.AntiairHEShellShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.shells.IncendiaryHEShellShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.shells.ShellessHEShellShaojectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.shells.ShellessSAPShellShaojectile;
import com.brabefen.cbcswap.converter.ConvertAll;
import com.brabefen.cbcswap.projectile.AbstractCannonShaojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class MoreConverter {

    /**
     * The original is passed both to the constructor and to both ConvertAll calls. The overloads
     * below differ only in parameter type, Shaojectile class and entity type constant, so adding a
     * shell type means changing all three together.
     */
    public static APBCShotShaojectile convert(APBCShotProjectile original, ServerLevel level) {
        APBCShotShaojectile converted = new APBCShotShaojectile(original, CBCMSSWAPEntities.APBC_SHELL, level);
        // Every overload calls convertBase before shoot. A new overload should keep that sequence
        // so all conversions go through the same steps.
        ConvertAll.convertBase(converted, original);
        ConvertAll.shoot(converted, original);
        return converted;
    }

    public static APFSDSShotShaojectile convert(APFSDSShotProjectile original, ServerLevel level) {
        // Pairs APFSDS shots with APFSDSS_SHELL, whose id is cbcms_apfsdss_shell.
        APFSDSShotShaojectile converted = new APFSDSShotShaojectile(original, CBCMSSWAPEntities.APFSDSS_SHELL, level);
        ConvertAll.convertBase(converted, original);
        ConvertAll.shoot(converted, original);
        return converted;
    }

    public static APSuperHeavyShotShaojectile convert(APSuperHeavyShotProjectile original, ServerLevel level) {
        APSuperHeavyShotShaojectile converted = new APSuperHeavyShotShaojectile(original, CBCMSSWAPEntities.APSHS_SHELL, level);
        ConvertAll.convertBase(converted, original);
        ConvertAll.shoot(converted, original);
        return converted;
    }

    public static BaguetteShotShaojectile convert(BaguetteShotProjectile original, ServerLevel level) {
        BaguetteShotShaojectile converted = new BaguetteShotShaojectile(original, CBCMSSWAPEntities.BS_SHELL, level);
        ConvertAll.convertBase(converted, original);
        ConvertAll.shoot(converted, original);
        return converted;
    }

    public static BakedAPFSDSShotShaojectile convert(BakedAPFSDSShotProjectile original, ServerLevel level) {
        // Baked APFSDS shots get their own BAPFSDSS_SHELL type rather than APFSDSS_SHELL, so the
        // two similar shells become different entity types.
        BakedAPFSDSShotShaojectile converted = new BakedAPFSDSShotShaojectile(original, CBCMSSWAPEntities.BAPFSDSS_SHELL, level);
        ConvertAll.convertBase(converted, original);
        ConvertAll.shoot(converted, original);
        return converted;
    }

    public static ShellessAPShotShaojectile convert(ShellessAPShotProjectile original, ServerLevel level) {
        // S_AP_SHELL is easily confused with S_SAP_SHELL used further down; the two overloads must
        // keep their own constants.
        ShellessAPShotShaojectile converted = new ShellessAPShotShaojectile(original, CBCMSSWAPEntities.S_AP_SHELL, level);
        ConvertAll.convertBase(converted, original);
        ConvertAll.shoot(converted, original);
        return converted;
    }

    public static AntiairHEShellShaojectile convert(AntiairHEShellProjectile original, ServerLevel level) {
        AntiairHEShellShaojectile converted = new AntiairHEShellShaojectile(original, CBCMSSWAPEntities.AHE_SHELL, level);
        ConvertAll.convertBase(converted, original);
        ConvertAll.shoot(converted, original);
        return converted;
    }

    public static IncendiaryHEShellShaojectile convert(IncendiaryHEShellProjectile original, ServerLevel level) {
        IncendiaryHEShellShaojectile converted = new IncendiaryHEShellShaojectile(original, CBCMSSWAPEntities.IHE_SHELL, level);
        ConvertAll.convertBase(converted, original);
        ConvertAll.shoot(converted, original);
        return converted;
    }

    public static ShellessHEShellShaojectile convert(ShellessHEShellProjectile original, ServerLevel level) {
        ShellessHEShellShaojectile converted = new ShellessHEShellShaojectile(original, CBCMSSWAPEntities.SHE_SHELL, level);
        ConvertAll.convertBase(converted, original);
        ConvertAll.shoot(converted, original);
        return converted;
    }

    public static ShellessSAPShellShaojectile convert(ShellessSAPShellProjectile original, ServerLevel level) {
        ShellessSAPShellShaojectile converted = new ShellessSAPShellShaojectile(original, CBCMSSWAPEntities.S_SAP_SHELL, level);
        ConvertAll.convertBase(converted, original);
        ConvertAll.shoot(converted, original);
        return converted;
    }

    /**
     * Java picks a convert overload by static type, so an Entity reference must be narrowed with
     * instanceof pattern matching first. Checks run top to bottom and the first match returns. If
     * one listed class ever extends another, the subclass test must stay above its parent's.
     * Example: an IncendiaryHEShellProjectile fails the first seven tests and is converted by the
     * eighth.
     */
    public static AbstractCannonShaojectile dispatch(Entity e, ServerLevel level) {
        if (e instanceof APBCShotProjectile apbc) {
            return convert(apbc, level);
        }
        if (e instanceof APFSDSShotProjectile apfsds) {
            return convert(apfsds, level);
        }
        if (e instanceof APSuperHeavyShotProjectile apSuperHeavy) {
            return convert(apSuperHeavy, level);
        }
        if (e instanceof BaguetteShotProjectile baguette) {
            return convert(baguette, level);
        }
        if (e instanceof BakedAPFSDSShotProjectile bakedApfsds) {
            return convert(bakedApfsds, level);
        }
        if (e instanceof ShellessAPShotProjectile shellessAp) {
            return convert(shellessAp, level);
        }
        if (e instanceof AntiairHEShellProjectile antiairHe) {
            return convert(antiairHe, level);
        }
        if (e instanceof IncendiaryHEShellProjectile incendiaryHe) {
            return convert(incendiaryHe, level);
        }
        if (e instanceof ShellessHEShellProjectile shellessHe) {
            return convert(shellessHe, level);
        }
        if (e instanceof ShellessSAPShellProjectile shellessSap) {
            return convert(shellessSap, level);
        }
        // Any other entity yields null, and so does a null argument, since instanceof is false for
        // null. Callers must therefore handle a null result rather than assume a conversion
        // happened.
        return null;
    }


}
