/*
 * Function that builds a client projectile for a given type and dimension.
 */
package net.mellalor.shaolib.projectile;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.mellalor.shaolib.render.ClientProjectile;

@FunctionalInterface
public interface ShaoEntityFactory<T extends ClientProjectile> {

    T create(ShaoEntityType<T> type, ResourceKey<Level> dimension);

}
