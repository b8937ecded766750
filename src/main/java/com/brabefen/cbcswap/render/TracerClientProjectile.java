/*
 * Client copy of an autocannon round. Its tracer flag, distance travelled and ammo type are set
 * from outside through the setters. render draws nothing unless the tracer flag is on. Otherwise
 * it interpolates the round's position for the partial tick and draws an orange beam through that
 * point with the shared tracer renderer.
 */
package com.brabefen.cbcswap.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.test.render_test.Tracer0ClientProjectile;

import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonAmmoType;

/**
 * Client copy of an autocannon round. It moves through the CBC movement proxy, like the server
 * round, and is drawn as a tracer beam while its tracer flag is on.
 */
public class TracerClientProjectile extends CbcClientProjectileBase {
    private static final float[] INNER_COLOR = {1f, 0.6f, 0f, 1f};
    private static final float[] OUTER_COLOR = {1f, 0.067f, 0f, 0.5f};

    protected boolean tracer = false;
    protected double totalDisplacement = 0;
    protected AutocannonAmmoType ammoType = AutocannonAmmoType.AUTOCANNON;

    public TracerClientProjectile(ShaoEntityType<?> type, ResourceKey<Level> dimension) {
        super(type, dimension);
    }

    public void setTracer(boolean tracer) {
        this.tracer = tracer;
    }

    public void setTotalDisplacement(double totalDisplacement) {
        this.totalDisplacement = totalDisplacement;
    }

    public void setAmmoType(AutocannonAmmoType ammoType) {
        this.ammoType = ammoType;
    }

    /**
     * The beam is centred on the round and half a step long, but reaches back no further than the
     * distance the round has travelled.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int overlay) {
        // This is an identity comparison with the shared zero vector. It skips while either
        // position field still holds that instance, but a position computed to be the origin is
        // still drawn.
        if (!tracer || position == Vec3.f_82478_ || positionO == Vec3.f_82478_) return;
        // Blends the previous and current positions by partialTicks, so the beam moves smoothly
        // between ticks.
        Vec3 pos = positionO.m_165921_(position, partialTicks);
        // Example: a speed of 4 per tick with 0.5 blocks travelled gives min(2, 1) = 1, so the
        // beam runs 0.5 back and 0.5 ahead of the round. Once the round has travelled more than 1
        // block, the speed term alone sets the length.
        double length = Math.min(velocity.m_82553_() * 0.5, totalDisplacement * 2);
        Vec3 half = velocity.m_82541_().m_82490_(length / 2);
        Tracer0ClientProjectile.renderProjectile(ms, bufferSource, pos.m_82546_(half), pos.m_82549_(half),
                0.05f, 0.1f, INNER_COLOR, OUTER_COLOR);
    }
}
