// Stand-in for Minecraft's DamageTypes: registry keys of built-in damage types.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    // The project uses this key for plain projectile hits on living targets; the path is this stand-in's choice.
    public static final ResourceKey<DamageType> f_268739_ =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "projectile"));
}
