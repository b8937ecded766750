// Stand-in for the cannon mod's damage type keys.
package rbasamoyai.createbigcannons.index;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class CBCDamageTypes {
    public static final ResourceKey<DamageType> CANNON_PROJECTILE = key("cannon_projectile");
    public static final ResourceKey<DamageType> BIG_CANNON_PROJECTILE = key("big_cannon_projectile");
    public static final ResourceKey<DamageType> FLAK = key("flak");
    public static final ResourceKey<DamageType> GRAPESHOT = key("grapeshot");
    public static final ResourceKey<DamageType> SHRAPNEL = key("shrapnel");
    public static final ResourceKey<DamageType> MACHINE_GUN_FIRE = key("machine_gun_fire");
    public static final ResourceKey<DamageType> MACHINE_GUN_FIRE_IN_WATER = key("machine_gun_fire_in_water");
    public static final ResourceKey<DamageType> TRAFFIC_CONE = key("traffic_cone");

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("createbigcannons", id));
    }
}
