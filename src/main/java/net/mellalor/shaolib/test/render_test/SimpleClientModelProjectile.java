/*
 * Draws a client-side projectile as the north-facing AP shell block model. The model is moved to a
 * point between the previous and current positions and turned to face its velocity, all inside one
 * push and pop of the pose stack.
 */
package net.mellalor.shaolib.test.render_test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.render.ClientProjectileBase;
import net.mellalor.shaolib.util.MatrixUtils;

import rbasamoyai.createbigcannons.index.CBCBlocks;

public class SimpleClientModelProjectile extends ClientProjectileBase {


    public SimpleClientModelProjectile(ShaoEntityType<?> type, ResourceKey<Level> dimension) {
        super(type, dimension);

    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int overlay) {
        // Seconds since the last update times 20 ticks per second, clamped to 0..1: 0.04 s gives
        // 0.8, and anything past 0.05 s gives 1.
        float progress = Mth.m_14036_(secondsSinceLast()*20, 0, 1);
        Vec3 velocity = this.velocity();
        Vec3 pos;
        Vec3 posO;
        pos = this.position();
        posO = this.positionO();
        // Both positions are compared by identity with that shared constant; a match counts as no
        // usable position, and returning before the push keeps the stack balanced.
        if (pos == Vec3.f_82478_ || posO == Vec3.f_82478_)
            return;
        Vec3 interpolatedPos = posO.m_165921_(pos, progress);
        ms.m_85836_();
        ms.m_85837_(interpolatedPos.f_82479_, interpolatedPos.f_82480_, interpolatedPos.f_82481_);

        // A near-zero velocity becomes straight down, so the later normalisation always has a
        // direction to work with.
        if (velocity.m_82556_() < 0.0001)
            velocity = new Vec3(0, -1, 0);

        // The horizontal part is nonzero here, so horizontal can be normalized. Purely vertical or nearly
        // level motion takes the single-matrix branch.
        if (velocity.m_165925_() > 0.0001 && Math.abs(velocity.f_82480_) > 0.01) {
            Vec3 horizontal = new Vec3(velocity.f_82479_, 0.0f, velocity.f_82481_).m_82541_();
            ms.m_252931_(MatrixUtils.mat4x4fFacing(velocity.m_82541_().m_82548_(), horizontal));
            ms.m_252931_(MatrixUtils.mat4x4fFacing(horizontal));
        } else {
            ms.m_252931_(MatrixUtils.mat4x4fFacing(velocity.m_82541_()));
        }
        // The shift sits before the scale in the stack, so a model corner at 0 lands at -0.5 and
        // one at 1 lands at 4 - 0.5 = 3.5.
        ms.m_85837_(-0.5f, -0.5f, -0.5f);
        ms.m_85841_(4, 4, 4);
        BlockState state = CBCBlocks.AP_SHELL.getDefaultState().m_61124_(DirectionalBlock.f_52588_, Direction.NORTH);
        // 15728880 is 0xF000F0, the same full light as Tracer0ClientProjectile's packedLight, so
        // the model ignores surrounding light.
        Minecraft.m_91087_().m_91289_().m_110912_(state, ms, bufferSource, 15728880, OverlayTexture.f_118083_);
        ms.m_85849_();
    }
}
