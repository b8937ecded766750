/*
 * Declares the shaolib entity types that converted shells are created with, one static final
 * constant per shell variant, eleven in all. Each is built once, when the class is initialised,
 * through the ShaoEntityType builder. Every build uses the shared shaolib namespace, a
 * cbcms_-prefixed id and a supplier of the client-side type held in MoreShells. MoreConverter
 * reads these constants when it constructs Shaojectiles, so they are built as soon as either it or
 * register first touches this class.
 */
package com.brabefen.cbcswap.compact.cbcms.index;

import com.brabefen.cbcswap.compact.cbcms.render.MoreShells;
import com.brabefen.cbcswap.render.BigCannonClientProjectile;

import net.mellalor.shaolib.projectile.ShaoEntityType;

public class CBCMSSWAPEntities {

    /**
     * clientTypes receives a lambda rather than MoreShells.APBC itself, so MoreShells is only read
     * when the supplier is called, not while this class initialises.
     */
    public static final ShaoEntityType<BigCannonClientProjectile> APBC_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbcms_apbc_shell")
            .clientTypes(() -> MoreShells.APBC)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> APFSDSS_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbcms_apfsdss_shell")
            .clientTypes(() -> MoreShells.APFSDSS)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> APSHS_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbcms_apshs_shell")
            .clientTypes(() -> MoreShells.APSHS)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> BS_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbcms_bs_shell")
            .clientTypes(() -> MoreShells.BS)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> BAPFSDSS_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbcms_bapfsdss_shell")
            .clientTypes(() -> MoreShells.BAPFSDSS)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> S_AP_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbcms_s_ap_shell")
            .clientTypes(() -> MoreShells.S_AP)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> AHE_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbcms_ahe_shell")
            .clientTypes(() -> MoreShells.AHE)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> IHE_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbcms_ihe_shell")
            .clientTypes(() -> MoreShells.IHE)
            .build();

    public static final ShaoEntityType<BigCannonClientProjectile> SHE_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbcms_she_shell")
            .clientTypes(() -> MoreShells.SHE)
            .build();

    /**
     * This id is cbcms_ssap_shell, without the underscore that S_AP_SHELL's id cbcms_s_ap_shell
     * has, so ids cannot be derived mechanically from constant names.
     */
    public static final ShaoEntityType<BigCannonClientProjectile> S_SAP_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbcms_ssap_shell")
            .clientTypes(() -> MoreShells.S_SAP)
            .build();

    /**
     * SAP_SHELL and S_SAP_SHELL are separate types with separate ids and separate MoreShells
     * client types; make sure an edit targets the right one.
     */
    public static final ShaoEntityType<BigCannonClientProjectile> SAP_SHELL = new ShaoEntityType.Builder<BigCannonClientProjectile>()
            .namespace("shaolib")
            .id("cbcms_sap_shell")
            .clientTypes(() -> MoreShells.SAP)
            .build();


    // Triggers class loading so the static entity types above get built.
    public static void register(){

    }
}
