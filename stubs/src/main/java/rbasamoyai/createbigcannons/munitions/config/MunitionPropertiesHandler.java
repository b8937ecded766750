// Stand-in for the cannon mod's munition properties handlers: one fixed property set for every projectile of its kind.
package rbasamoyai.createbigcannons.munitions.config;

import net.minecraft.world.entity.Entity;

public class MunitionPropertiesHandler<P> {
    private final P properties;

    public MunitionPropertiesHandler(P properties) {
        this.properties = properties;
    }

    /**
     * Ignores the entity, unlike the mod's per-type lookup.
     */
    public P getPropertiesOf(Entity entity) {
        return properties;
    }
}
