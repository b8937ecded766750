/*
 * Client-only table of render factories for the additional shell and shot blocks, one static
 * ShaoEntityFactory per block, each produced by Shells.shell from a block state of that block. The
 * fields are filled when the class is first initialized, which resolves every block entry with
 * get() at that moment, so the class should first be touched only after those blocks are
 * registered. @OnlyIn(Dist.CLIENT) makes it unavailable on a dedicated server, so only client code
 * may reference it.
 */
package com.brabefen.cbcswap.compact.cbcms.render;

import com.cainiao1053.cbcmoreshells.CBCMSBlocks;
import com.brabefen.cbcswap.render.BigCannonClientProjectile;
import com.brabefen.cbcswap.render.simple.Shells;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.shaolib.projectile.ShaoEntityFactory;

@OnlyIn(Dist.CLIENT)
public class MoreShells {

    /**
     * Each field pairs one block entry with its factory; adding a shell type means adding another
     * line in the same form. The fields are public and non-final, so any caller can replace a
     * factory after initialization.
     */
    public static ShaoEntityFactory<BigCannonClientProjectile> APBC = Shells.shell(CBCMSBlocks.APBC_SHOT.get().m_49966_());
    public static ShaoEntityFactory<BigCannonClientProjectile> APFSDSS = Shells.shell(CBCMSBlocks.APFSDS_SHOT.get().m_49966_());
    public static ShaoEntityFactory<BigCannonClientProjectile> APSHS = Shells.shell(CBCMSBlocks.AP_SUPER_HEAVY_SHOT.get().m_49966_());
    public static ShaoEntityFactory<BigCannonClientProjectile> BS = Shells.shell(CBCMSBlocks.BAGUETTE_SHOT.get().m_49966_());
    public static ShaoEntityFactory<BigCannonClientProjectile> BAPFSDSS = Shells.shell(CBCMSBlocks.BAKED_APFSDS_SHOT.get().m_49966_());
    public static ShaoEntityFactory<BigCannonClientProjectile> S_AP = Shells.shell(CBCMSBlocks.SHELLESS_AP_SHOT.get().m_49966_());
    public static ShaoEntityFactory<BigCannonClientProjectile> AHE = Shells.shell(CBCMSBlocks.ANTIAIR_HE_SHELL.get().m_49966_());
    public static ShaoEntityFactory<BigCannonClientProjectile> IHE = Shells.shell(CBCMSBlocks.INCENDIARY_HE_SHELL.get().m_49966_());
    public static ShaoEntityFactory<BigCannonClientProjectile> SHE = Shells.shell(CBCMSBlocks.SHELLESS_HE_SHELL.get().m_49966_());
    public static ShaoEntityFactory<BigCannonClientProjectile> S_SAP = Shells.shell(CBCMSBlocks.SHELLESS_SAP_SHELL.get().m_49966_());
    public static ShaoEntityFactory<BigCannonClientProjectile> SAP = Shells.shell(CBCMSBlocks.SAP_SHELL.get().m_49966_());
}
