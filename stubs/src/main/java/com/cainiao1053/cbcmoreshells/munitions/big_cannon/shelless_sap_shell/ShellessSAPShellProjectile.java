// Stand-in for the more-shells add-on's ShellessSAPShellProjectile: a shell-less semi-armour-piercing shell.
package com.cainiao1053.cbcmoreshells.munitions.big_cannon.shelless_sap_shell;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessFuzedBigCannonProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ShellessSAPShellProjectile extends ShellessFuzedBigCannonProjectile {
    public ShellessSAPShellProjectile(EntityType<? extends ShellessSAPShellProjectile> type, Level level) {
        super(type, level);
    }
}
