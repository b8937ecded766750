/*
 * Server-side test projectile that only configures SimpleProjectileBase with fixed values.
 */
package net.mellalor.shaolib.test.render_test;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ProjectileProperties;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.projectile.SimpleProjectileBase;

import org.jetbrains.annotations.NotNull;

public class TestProjectile extends SimpleProjectileBase {

    public TestProjectile(@NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        // Every instance gets the same ProjectileProperties and null for the third base-class
        // argument.
        super(type, level,  null, new ProjectileProperties(200, 0.01f, 0.99f, 2, 200f));
    }

}
