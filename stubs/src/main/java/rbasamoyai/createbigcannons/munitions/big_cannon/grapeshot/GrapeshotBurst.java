// Stand-in for the cannon mod's GrapeshotBurst: a grapeshot burst.
package rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelBurst;

public class GrapeshotBurst extends ShrapnelBurst {
    public GrapeshotBurst(EntityType<? extends GrapeshotBurst> type, Level level) {
        super(type, level);
    }
}
