// Stand-in for the projectile library's burst entity: a group of sub-projectiles kept as displacement/velocity arrays.
package rbasamoyai.ritchiesprojectilelib.projectile_burst;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class ProjectileBurst extends Projectile {
    protected final List<SubProjectile> subProjectiles = new ArrayList<>();

    protected ProjectileBurst(EntityType<? extends ProjectileBurst> type, Level level) {
        super(type, level);
    }

    public void addSubProjectile(double dx, double dy, double dz, double vx, double vy, double vz) {
        subProjectiles.add(new SubProjectile(new double[]{dx, dy, dz}, new double[]{vx, vy, vz}));
    }

    public List<SubProjectile> getSubProjectiles() {
        return subProjectiles;
    }

    public record SubProjectile(double[] displacement, double[] velocity) {
    }
}
