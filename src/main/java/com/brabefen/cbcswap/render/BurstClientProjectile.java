/*
 * Client-side burst that holds a list of sub-projectiles, replaced all at once from a server
 * wrapper. Each frame it draws every sub-projectile at the burst position plus its offset, pushed
 * forward by its velocity scaled by the ticks since the last update. Subclasses draw one
 * sub-projectile with the pose already moved to it.
 */
package com.brabefen.cbcswap.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brabefen.cbcswap.projectile.ShaojectileBurst;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.render.ClientProjectileBase;

public abstract class BurstClientProjectile extends ClientProjectileBase {
    /**
     * The getter returns this live list, so callers see later replacements and can change it.
     */
    final List<ShaojectileBurst.SubProjectile> subProjectiles = new ArrayList<>();

    public BurstClientProjectile(ShaoEntityType<?> type, ResourceKey<Level> dimension) {
        super(type, dimension);
    }

    public void setSubProjectiles(ShaojectileBurst.Wrapper wrapper){
        // Clearing before adding makes each update replace the old set instead of growing it.
        subProjectiles.clear();
        subProjectiles.addAll(wrapper.subProjectiles());
    }

    public List<ShaojectileBurst.SubProjectile> getSubProjectiles(){
        return subProjectiles;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Dividing by 0.05 s gives ticks since the last update, with no clamp. For example, 0.1 s
        // gives 2, which pushes each sub-projectile two velocities ahead.
        double lerpFactor = secondsSinceLast() / 0.05;
        for(ShaojectileBurst.SubProjectile subProjectile : getSubProjectiles()){
            // Pushing and popping for each sub-projectile keeps one's translation from carrying
            // into the next.
            poseStack.m_85836_();
            Vec3 start = subProjectile.displacement.m_82549_(this.position);
            Vec3 vel = subProjectile.velocity;
            Vec3 end = start.m_82549_(vel.m_82490_(lerpFactor));
            poseStack.m_85837_(end.f_82479_, end.f_82480_, end.f_82481_);
            renderSubProjectile(subProjectile, partialTick, poseStack, buffers, packedLight);
            poseStack.m_85849_();
        }
    }

    @OnlyIn(Dist.CLIENT)
    abstract protected void renderSubProjectile(ShaojectileBurst.SubProjectile subProjectile, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight);
}
