// Stand-in for the cannon mod's entity type index: the projectile, burst and smoke emitter types the mod names.
package rbasamoyai.createbigcannons.index;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.autocannon.ap_round.APAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.bullet.MachineGunProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakBurst;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shell.APShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ap_shot.APShotProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell.FluidBlobBurst;
import rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot.GrapeshotBagProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.grapeshot.GrapeshotBurst;
import rbasamoyai.createbigcannons.munitions.big_cannon.he_shell.HEShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelBurst;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelShellProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeEmitterEntity;
import rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell.SmokeShellProjectile;

public class CBCEntityTypes {
    public static final Entry<APShellProjectile> AP_SHELL = new Entry<>(APShellProjectile::new);
    public static final Entry<APShotProjectile> AP_SHOT = new Entry<>(APShotProjectile::new);
    public static final Entry<HEShellProjectile> HE_SHELL = new Entry<>(HEShellProjectile::new);
    public static final Entry<ShrapnelShellProjectile> SHRAPNEL_SHELL = new Entry<>(ShrapnelShellProjectile::new);
    public static final Entry<SmokeShellProjectile> SMOKE_SHELL = new Entry<>(SmokeShellProjectile::new);
    public static final Entry<GrapeshotBagProjectile> BAG_OF_GRAPESHOT = new Entry<>(GrapeshotBagProjectile::new);
    public static final Entry<APAutocannonProjectile> AP_AUTOCANNON = new Entry<>(APAutocannonProjectile::new);
    public static final Entry<FlakAutocannonProjectile> FLAK_AUTOCANNON = new Entry<>(FlakAutocannonProjectile::new);
    public static final Entry<MachineGunProjectile> MACHINE_GUN_BULLET = new Entry<>(MachineGunProjectile::new);
    public static final Entry<ShrapnelBurst> SHRAPNEL_BURST = new Entry<>(ShrapnelBurst::new);
    public static final Entry<GrapeshotBurst> GRAPESHOT_BURST = new Entry<>(GrapeshotBurst::new);
    public static final Entry<FlakBurst> FLAK_BURST = new Entry<>(FlakBurst::new);
    public static final Entry<FluidBlobBurst> FLUID_BLOB_BURST = new Entry<>(FluidBlobBurst::new);
    public static final Entry<SmokeEmitterEntity> SMOKE_EMITTER = new Entry<>(SmokeEmitterEntity::new);

    public static class Entry<T extends Entity> {
        private final EntityType<T> type;

        public Entry(EntityType.EntityFactory<T> factory) {
            // Builds the type straight from the factory without registering it, whereas the mod's
            // entries are registered entity types.
            this.type = new EntityType<>(factory);
        }

        public EntityType<T> get() {
            return type;
        }

        public T create(Level level) {
            return type.m_20615_(level);
        }
    }
}
