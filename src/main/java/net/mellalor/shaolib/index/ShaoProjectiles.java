/*
 * Defines the test projectile type, shaolib:test_projectile, whose client instances are
 * SimpleClientModelProjectile.
 */
package net.mellalor.shaolib.index;

import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.render.ClientProjectileBase;
import net.mellalor.shaolib.test.render_test.SimpleClientModelProjectile;

public class ShaoProjectiles {

    public static final ShaoEntityType<ClientProjectileBase> TEST_PROJECTILE =
            new ShaoEntityType.Builder<ClientProjectileBase>()
            .namespace("shaolib")
            .id("test_projectile")
            .clientTypes(() -> SimpleClientModelProjectile::new)
            .build();


    /**
     * Calling this static method forces class loading, so TEST_PROJECTILE is built.
     */
    public static void register() {}
}
