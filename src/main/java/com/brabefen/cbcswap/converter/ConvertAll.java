/*
 * Turns Create Big Cannons projectile entities into their Shao counterparts on the server.
 * dispatch picks the matching convert overload by runtime type and falls back to MoreConverter for
 * anything it doesn't recognize. Each convert builds the new entity with its entity type, copies
 * fuze, tracer and, for autocannon rounds, lifetime and displacement, then runs convertBase for
 * charge power, bounding box, gravity, owner and mass. Each one ends with shoot, so the copy is
 * launched only after all that state is in place, and the new entity is returned to the caller.
 */
package com.brabefen.cbcswap.converter;

import com.brabefen.cbcswap.compact.cbcms.converter.MoreConverter;
import com.brabefen.cbcswap.index.CBCSWAPEntities;
import com.brabefen.cbcswap.projectile.AbstractAutocannonShaojectile;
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

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.mellalor.shaolib.mixinduck.cbcswap.AbstractAutocannonProjectileAccessor;
import net.mellalor.shaolib.mixinduck.cbcswap.FuzeGetter;
import net.mellalor.shaolib.mixinduck.cbcswap.PowerGetter;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.ap_round.APAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.bullet.MachineGunProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shell.APShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shot.APShotProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.drop_mortar_shell.DropMortarShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot.GrapeshotBagProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.he_shell.HEShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.solid_shot.SolidShotProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.traffic_cone.TrafficConeProjectile;

public class ConvertAll {
    public static boolean enableShells = false;
    public static boolean enableAA = true;

    /**
     * All three autocannon converters share the TRACER_AA entity type and run convertAA before
     * convertBase, so autocannon-specific state is copied before the shared cannon state.
     */
    public static APAutocannonShaojectile convert(APAutocannonProjectile original, ServerLevel level) {
        var converted = new APAutocannonShaojectile(original, CBCSWAPEntities.TRACER_AA, level);
        convertAA(converted, original);
        convertBase(converted, original);
        shoot(converted, original);
        return converted;
    }

    public static FlakAutocannonShaojectile convert(FlakAutocannonProjectile original, ServerLevel level) {
        var converted = new FlakAutocannonShaojectile(original, CBCSWAPEntities.TRACER_AA, level);
        // The cast assumes the original implements FuzeGetter; if it didn't, this would throw
        // ClassCastException, unlike the instanceof-guarded fuze helper that convertBase calls
        // afterwards.
        converted.setFuze(((FuzeGetter) original).shaosProjectileLib$getFuze());
        convertAA(converted, original);
        convertBase(converted, original);
        shoot(converted, original);
        return converted;
    }

    public static MachineGunShaojectile convert(MachineGunProjectile original, ServerLevel level) {
        var converted = new MachineGunShaojectile(original, CBCSWAPEntities.TRACER_AA, level);
        convertAA(converted, original);
        convertBase(converted, original);
        shoot(converted, original);
        return converted;
    }

    /**
     * Big-cannon converters skip convertAA; fuzed types copy the fuze explicitly, and every one
     * copies the tracer flag before shoot.
     */
    public static APShellShaojectile convert(APShellProjectile original, ServerLevel level) {
        var converted = new APShellShaojectile(original, CBCSWAPEntities.AP_SHELL, level);
        converted.setFuze(((FuzeGetter) original).shaosProjectileLib$getFuze());
        convertBase(converted, original);
        converted.setTracer(original.getTracer());
        shoot(converted, original);
        return converted;
    }

    public static APShotShaojectile convert(APShotProjectile original, ServerLevel level) {
        var converted = new APShotShaojectile(original, CBCSWAPEntities.APS_SHELL, level);
        convertBase(converted, original);
        converted.setTracer(original.getTracer());
        shoot(converted, original);
        return converted;
    }

    public static DropMortarShellShaojectile convert(DropMortarShellProjectile original, ServerLevel level) {
        var converted = new DropMortarShellShaojectile(original, CBCSWAPEntities.DMS_SHELL, level);
        converted.setFuze(((FuzeGetter) original).shaosProjectileLib$getFuze());
        convertBase(converted, original);
        converted.setTracer(original.getTracer());
        shoot(converted, original);
        return converted;
    }

    public static SmokeShellShaojectile convert(SmokeShellProjectile original, ServerLevel level) {
        var converted = new SmokeShellShaojectile(original, CBCSWAPEntities.SMK_SHELL, level);
        converted.setFuze(((FuzeGetter) original).shaosProjectileLib$getFuze());
        convertBase(converted, original);
        converted.setTracer(original.getTracer());
        shoot(converted, original);
        return converted;
    }

    public static SolidShotShaojectile convert(SolidShotProjectile original, ServerLevel level) {
        var converted = new SolidShotShaojectile(original, CBCSWAPEntities.SS_SHELL, level);
        convertBase(converted, original);
        converted.setTracer(original.getTracer());
        shoot(converted, original);
        return converted;
    }

    public static TrafficConeShaojectile convert(TrafficConeProjectile original, ServerLevel level) {
        var converted = new TrafficConeShaojectile(original, CBCSWAPEntities.TC_SHELL, level);
        converted.setTracer(original.getTracer());
        convertBase(converted, original);
        converted.setTracer(original.getTracer());
        shoot(converted, original);
        return converted;
    }

    public static ShrapnelShellShaojectile convert(ShrapnelShellProjectile original, ServerLevel level) {
        var converted = new ShrapnelShellShaojectile(original, CBCSWAPEntities.SHRAPNEL_SHELL, level);
        converted.setFuze(((FuzeGetter) original).shaosProjectileLib$getFuze());
        converted.setTracer(original.getTracer());
        convertBase(converted, original);
        shoot(converted, original);
        return converted;
    }

    /**
     * Grapeshot copies no fuze explicitly, so only the instanceof-guarded fuze step inside
     * convertBase could set one.
     */
    public static GrapeshotBagShaojectile convert(GrapeshotBagProjectile original, ServerLevel level) {
        var converted = new GrapeshotBagShaojectile(original, CBCSWAPEntities.GRAPE_BAG, level);
        converted.setTracer(original.getTracer());
        convertBase(converted, original);
        shoot(converted, original);
        return converted;
    }

    public static HEShellShaojectile convert(HEShellProjectile original, ServerLevel level) {
        var converted = new HEShellShaojectile(original, CBCSWAPEntities.HE_SHELL, level);
        converted.setFuze(((FuzeGetter) original).shaosProjectileLib$getFuze());
        convertBase(converted, original);
        converted.setTracer(original.getTracer());
        shoot(converted, original);
        return converted;
    }

    /**
     * Silently does nothing unless the original exposes FuzeGetter and the copy implements
     * IFuzable, so unfuzed types can pass through convertBase safely.
     */
    public static void fuze(AbstractCannonShaojectile converted, AbstractCannonProjectile original) {
        if(original instanceof FuzeGetter fuzeGetter && converted instanceof IFuzable fuzeSetter)
            fuzeSetter.setFuze(fuzeGetter.shaosProjectileLib$getFuze());
    }

    public static void shoot(AbstractCannonShaojectile converted, AbstractCannonProjectile original) {
        // Launches the copy from the original's current position using values derived from the
        // original's motion vector, so the copy continues the original's flight instead of
        // starting at rest.
        converted.shoot(original.m_20182_(), original.m_20184_().m_82541_(), (float) original.m_20184_().m_82553_(), 0d);
    }

    public static void power(AbstractCannonShaojectile converted, AbstractCannonProjectile original) {
        // Skipped when the original doesn't expose PowerGetter, leaving the copy's charge state as
        // its constructor set it; for the shelless shell classes, setChargePower also sets
        // tooManyCharges and resets lifetime.
        if(original instanceof PowerGetter powerGetter)
            converted.setChargePower(powerGetter.shaosProjectileLib$getChargePower());
    }

    /**
     * Fuze and charge power are applied first, then the physical state and owner; every convert
     * overload calls this before shoot.
     */
    public static void convertBase(AbstractCannonShaojectile converted, AbstractCannonProjectile original) {
        fuze(converted, original);
        power(converted, original);
        converted.setBoundingBox(original.m_20191_());
        converted.setNoGravity(original.m_20068_());
        converted.setOwner(original.m_19749_());
        converted.setProjectileMass(original.getProjectileMass());
    }

    public static void convertAA(AbstractAutocannonShaojectile converted, AbstractAutocannonProjectile original) {
        // The remaining age is read through the accessor interface, so the copy expires after the
        // same number of ticks the original had left.
        converted.setLifetime(((AbstractAutocannonProjectileAccessor)original).shaosProjectileLib$ageRemaining());
        converted.setTracer(original.isTracer());
        converted.setTotalDisplacement(original.getTotalDisplacement());
    }

    /**
     * Branches are tested in order and the first matching type wins, so a subclass of an
     * earlier-listed type is converted as that type.
     */
    public static AbstractCannonShaojectile dispatch(Entity e, ServerLevel level) {
        if(e instanceof AbstractCannonProjectile projectile) {
            if(projectile instanceof APShellProjectile ap) {
                return convert(ap, level);
            } else if (projectile instanceof APShotProjectile aps) {
                return convert(aps, level);
            } else if (projectile instanceof DropMortarShellProjectile dms) {
                return convert(dms, level);
            } else if (projectile instanceof SmokeShellProjectile smk) {
                return convert(smk, level);
            } else if (projectile instanceof SolidShotProjectile ss) {
                return convert(ss, level);
            } else if (projectile instanceof TrafficConeProjectile tc) {
                return convert(tc, level);
            } else if (projectile instanceof ShrapnelShellProjectile shrapnel) {
                return convert(shrapnel, level);
            } else if (projectile instanceof GrapeshotBagProjectile grape) {
                return convert(grape, level);
            } else if (projectile instanceof HEShellProjectile he) {
                return convert(he, level);
            } else if (projectile instanceof AbstractAutocannonProjectile aa) {
                if(aa instanceof APAutocannonProjectile apaa) {
                    return convert(apaa, level);
                }
                else if(aa instanceof FlakAutocannonProjectile flak) {
                    return convert(flak, level);
                }
                else if(aa instanceof MachineGunProjectile mg) {
                    return convert(mg, level);
                }
            }
        }

        // Anything not handled above, including non-cannon entities, is passed to MoreConverter,
        // whose result is returned as is.
        return MoreConverter.dispatch(e, level);
    }
}
