/*
 * Renders one projectile class type-safely: render checks the projectile's runtime class against
 * getEntityClass and passes only matching instances, cast, to renderSafe, while any other
 * projectile is silently skipped.
 */
package net.mellalor.shaolib.projectile;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

public interface ShaojectileRenderer<T extends Shaojectile> {
    void renderSafe(T entity, float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int light, int overlay);
    Class<T> getEntityClass();
    default void render(Shaojectile projectile, float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int light, int overlay){
        if (getEntityClass().isAssignableFrom(projectile.getClass())) {
            T entity = getEntityClass().cast(projectile);
            renderSafe(entity, partialTicks, ms, bufferSource, light, overlay);
        }
    }
}
