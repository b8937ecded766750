// Stand-in for the cannon mod's block hit effect packet: what was hit, by which projectile kind, where and which way.
package rbasamoyai.createbigcannons.network;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

public record ClientboundPlayBlockHitEffectPacket(BlockState state, EntityType<?> projectileType, boolean bounced, boolean playSound,
                                                  double x, double y, double z, float dx, float dy, float dz) {
}
