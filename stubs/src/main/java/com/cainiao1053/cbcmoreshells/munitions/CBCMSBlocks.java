// Stand-in for the more-shells add-on's block index: its munition blocks, as the cannon mod's block entries.
package com.cainiao1053.cbcmoreshells;

import rbasamoyai.createbigcannons.index.CBCBlocks;

public class CBCMSBlocks {
    public static final CBCBlocks.Entry APBC_SHOT = new CBCBlocks.Entry();
    public static final CBCBlocks.Entry APFSDS_SHOT = new CBCBlocks.Entry();
    public static final CBCBlocks.Entry AP_SUPER_HEAVY_SHOT = new CBCBlocks.Entry();
    public static final CBCBlocks.Entry BAGUETTE_SHOT = new CBCBlocks.Entry();
    public static final CBCBlocks.Entry BAKED_APFSDS_SHOT = new CBCBlocks.Entry();
    public static final CBCBlocks.Entry BAKED_APFSDS_SHOT_PROJECTILE = new CBCBlocks.Entry();
    public static final CBCBlocks.Entry SHELLESS_AP_SHOT = new CBCBlocks.Entry();
    public static final CBCBlocks.Entry ANTIAIR_HE_SHELL = new CBCBlocks.Entry();
    public static final CBCBlocks.Entry INCENDIARY_HE_SHELL = new CBCBlocks.Entry();
    public static final CBCBlocks.Entry SHELLESS_HE_SHELL = new CBCBlocks.Entry();
    public static final CBCBlocks.Entry SHELLESS_SAP_SHELL = new CBCBlocks.Entry();
    public static final CBCBlocks.Entry SAP_SHELL = new CBCBlocks.Entry();
}
