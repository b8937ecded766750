/*
 * Defines the client-side entity types for cannon munitions, each built with the shaolib
 * namespace, a cbc_-prefixed id and a supplier that returns a Shells constant. All the fields are
 * created by the class's static initializer when the class is first used, and calling the empty
 * register() is what triggers that. Most types are typed to BigCannonClientProjectile, while the
 * tracer, shrapnel and grape types use their own client projectile classes.
 */
package com.brabefen.cbcswap.index;

import com.brabefen.cbcswap.render.BigCannonClientProjectile;
import com.brabefen.cbcswap.render.GrapeshotClientProjectile;
import com.brabefen.cbcswap.render.ShrapnelBurstClientProjectile;
import com.brabefen.cbcswap.render.TracerClientProjectile;
import com.brabefen.cbcswap.render.simple.Shells;

import net.mellalor.shaolib.projectile.ShaoEntityType;

public class CBCSWAPEntities {

    /**
     * clientTypes receives a lambda, so Shells.AP is not read while this field is built but only
     * when the supplier is invoked, which lets Shells finish initializing apart from this class.
     */
    public static final ShaoEntityType<BigCannonClientProjectile> AP_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbc_ap_shell")
            .clientTypes(() -> Shells.AP)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> HE_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbc_he_shell")
            .clientTypes(() -> Shells.HE)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> APS_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbc_aps_shell")
            .clientTypes(() -> Shells.APS)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> DMS_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbc_dms_shell")
            .clientTypes(() -> Shells.DMS)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> FS_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbc_fs_shell")
            .clientTypes(() -> Shells.FS)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> SMK_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbc_smk_shell")
            .clientTypes(() -> Shells.SMK)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> SS_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbc_ss_shell")
            .clientTypes(() -> Shells.SS)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> TC_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbc_tc_shell")
            .clientTypes(() -> Shells.TC)
            .build();

    /**
     * Typed to TracerClientProjectile, the same client class that the AA tracer, displacement and
     * ammo type tokens in CBCSWAPTokens use as their receiver.
     */
    public static final ShaoEntityType<TracerClientProjectile> TRACER_AA = new ShaoEntityType.Builder<TracerClientProjectile>()
            .namespace("shaolib")
            .id("cbc_aa_tracer")
            .clientTypes(() -> Shells.TRACER)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> SHRAPNEL_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbc_shrapnel_shell")
            .clientTypes(() -> Shells.SHRAPNEL_SHELL)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> GRAPE_BAG = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbc_grape_bag")
            .clientTypes(() -> Shells.GRAPE_BAG)
            .build();

    /**
     * The shells and the pieces they scatter are separate entries: SHRAPNEL and GRAPE have their
     * own ids, Shells constants and client classes instead of reusing those of SHRAPNEL_SHELL and
     * GRAPE_BAG.
     */
    public static final ShaoEntityType<ShrapnelBurstClientProjectile> SHRAPNEL = new ShaoEntityType.Builder<ShrapnelBurstClientProjectile>()
            .namespace("shaolib")
            .id("cbc_shrapnel")
            .clientTypes(() -> Shells.SHRAPNEL)
            .build();

    public static final ShaoEntityType<GrapeshotClientProjectile> GRAPE = new ShaoEntityType.Builder<GrapeshotClientProjectile>()
            .namespace("shaolib")
            .id("cbc_grape")
            .clientTypes(() -> Shells.GRAPE)
            .build();

    /**
     * Shares Shells.AP with AP_SHELL but is registered under its own id, so it gets the AP client
     * types while remaining a distinct entity type.
     */
    public static final ShaoEntityType<BigCannonClientProjectile> PLACE_HOLDER = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbc_place_holder")
            .clientTypes(() -> Shells.AP)
            .build();

    /**
     * Has no body; a call from outside is needed only so that the static fields above are
     * initialized at that point rather than on a later first access.
     */
    public static void register(){};
}
