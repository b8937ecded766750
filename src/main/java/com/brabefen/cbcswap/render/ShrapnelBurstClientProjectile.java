/*
 * Client-side drawing for a shrapnel burst. For each fragment it calls the shared tracer renderer
 * with fixed thin widths and grey colours, oriented along the fragment's velocity.
 */
package com.brabefen.cbcswap.render;

import com.brabefen.cbcswap.projectile.ShaojectileBurst;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.test.render_test.Tracer0ClientProjectile;

/**
 * Client copy of a shrapnel burst: each fragment is a short grey streak along its velocity,
 * centred on the pose it is given.
 */
public class ShrapnelBurstClientProjectile extends BurstClientProjectile {
    /**
     * RGBA values: the inner layer is opaque and the outer one half transparent.
     */
    private static final float[] INNER_COLOR = {0.4f, 0.4f, 0.4f, 1f};
    private static final float[] OUTER_COLOR = {0.2f, 0.2f, 0.2f, 0.5f};

    public ShrapnelBurstClientProjectile(ShaoEntityType<?> type, ResourceKey<Level> dimension) {
        super(type, dimension);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void renderSubProjectile(ShaojectileBurst.SubProjectile subProjectile, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // The velocity is reduced to a unit direction and scaled to 0.15, then drawn from its
        // negation to itself. Every streak is therefore 0.3 blocks long whatever the fragment's
        // speed.
        Vec3 half = subProjectile.velocity.m_82541_().m_82490_(0.15);
        Tracer0ClientProjectile.renderProjectile(poseStack, buffers, half.m_82548_(), half,
                0.02f, 0.04f, INNER_COLOR, OUTER_COLOR);
    }
}
