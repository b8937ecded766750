// Stand-in for the more-shells add-on's ShellessHEShellProjectile: a shell-less high-explosive shell.
package com.cainiao1053.cbcmoreshells.munitions.big_cannon.shelless_he_shell;

import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessFuzedBigCannonProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ShellessHEShellProjectile extends ShellessFuzedBigCannonProjectile {
    public ShellessHEShellProjectile(EntityType<? extends ShellessHEShellProjectile> type, Level level) {
        super(type, level);
    }
}
