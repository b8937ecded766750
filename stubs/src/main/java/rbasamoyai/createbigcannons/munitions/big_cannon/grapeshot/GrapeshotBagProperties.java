// Stand-in for the cannon mod's bag of grapeshot properties (plain data).
package rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.fragment_burst.ProjectileBurstParentPropertiesComponent;

public record GrapeshotBagProperties(BigCannonProjectilePropertiesComponent bigCannonProperties,
                                     ProjectileBurstParentPropertiesComponent grapeshotBurst) {
}
