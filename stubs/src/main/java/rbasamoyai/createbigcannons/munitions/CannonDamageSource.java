// Stand-in for the cannon mod's CannonDamageSource: a damage source that may bypass armour.
package rbasamoyai.createbigcannons.munitions;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public class CannonDamageSource extends DamageSource {
    public final boolean bypassArmor;

    public CannonDamageSource(Holder<DamageType> type, boolean bypassArmor) {
        super(type);
        this.bypassArmor = bypassArmor;
    }

    public static Registry<DamageType> getDamageRegistry(Level level) {
        return level.m_9598_().m_175515_(Registries.f_268580_);
    }
}
