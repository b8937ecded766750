/*
 * Redirects the addFreshEntity call in the AI cannon's fireAt. When ConvertAll.enableShells is
 * set, the fired projectile can be swapped for a converted shaojectile. Otherwise, the original is
 * spawned with gravity enabled.
 */
package net.mellalor.shaolib.mixin.cbcswap;

import com.brabefen.cbcswap.converter.ConvertAll;
import com.brabefen.cbcswap.projectile.AbstractCannonShaojectile;
import com.brabefen.controlcraft.unstable.blocks.AiCannonBaseBlockEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

@Mixin(AiCannonBaseBlockEntity.class)
public class MixinControlCraft {

    @Redirect(
            method = "fireAt",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"
            )
    )
    private boolean convert(Level level, Entity projectile){

        if(!ConvertAll.enableShells){
            // Only cannon projectiles get gravity switched on; any other entity is added
            // unchanged.
            if(projectile instanceof AbstractCannonProjectile acp) acp.m_20242_(false);
            return level.m_7967_(projectile);
        }
        else{
            // The cast assumes fireAt only runs with a server-side level.
            AbstractCannonShaojectile converted = ConvertAll.dispatch(projectile,(ServerLevel) level);
            // A null result means no conversion applies, so the original entity is added as
            // before.
            if(converted == null) {
                return level.m_7967_(projectile);
            }
            converted.setNoGravity(false); // make cbcswap projectiles affected by gravity
            converted.spawn();
            // The original projectile is never added on this path; true is reported because the
            // converted one has been spawned instead.
            return true;
        }
    }

}
