/*
 * Grapeshot burst on the client, drawn the same way as shrapnel sub-projectiles but at twice the
 * size.
 */
package com.brabefen.cbcswap.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brabefen.cbcswap.projectile.ShaojectileBurst;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.shaolib.projectile.ShaoEntityType;

public class GrapeshotClientProjectile extends ShrapnelBurstClientProjectile {
    public GrapeshotClientProjectile(ShaoEntityType<?> type, ResourceKey<Level> dimension) {
        super(type, dimension);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void renderSubProjectile(ShaojectileBurst.SubProjectile subProjectile, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        // Each sub-projectile is scaled by 2 on every axis inside its own pushed pose. The scale
        // affects only that sub-projectile and is undone by the pop after the parent draws it.
        poseStack.m_85841_(2, 2, 2);
        super.renderSubProjectile(subProjectile, partialTick, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }
}
