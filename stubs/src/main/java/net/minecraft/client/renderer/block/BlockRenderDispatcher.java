// Stand-in for Minecraft's BlockRenderDispatcher: records each single-block draw with its pose instead of meshing it.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

public class BlockRenderDispatcher {
    public record Drawn(BlockState state, Matrix4f pose, MultiBufferSource buffers, int light, int overlay) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void m_110912_(BlockState state, PoseStack ms, MultiBufferSource buffers, int light, int overlay) {
        // Records a copy of the pose instead of meshing the block model as Minecraft does.
        drawn.add(new Drawn(state, new Matrix4f(ms.m_85850_().m_252922_()), buffers, light, overlay));
    }
}
