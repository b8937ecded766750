/*
 * Holds the registry key for the shaolib:standard_projectile damage type; the key only identifies
 * that entry and does not create it.
 */
package net.mellalor.shaolib.index;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class ShaoDamageTypes {
    public static final ResourceKey<DamageType> STANDARD_PROJECTILE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("shaolib", "standard_projectile"));
}
