// Stand-in for Minecraft's ClipContext: a segment plus which block and fluid shapes a clip uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    public enum Block { COLLIDER }

    public enum Fluid { NONE, ANY, WATER }

    final Vec3 from;
    final Vec3 to;
    private final Fluid fluid;

    // The block mode and entity only matter for shapes the stand-ins do not model.
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.fluid = fluid;
    }

    public VoxelShape m_45694_(BlockState state, Level level, BlockPos pos) {
        return state.m_60812_(level, pos);
    }

    // A fluid the mode accepts counts as a full cube.
    public VoxelShape m_45698_(FluidState state, Level level, BlockPos pos) {
        boolean counts = switch (fluid) {
            case NONE -> false;
            case ANY -> !state.m_76178_();
            case WATER -> state.m_76152_().m_6212_(Fluids.f_76193_);
        };
        // Minecraft uses the fluid's own shape, which follows its height, rather than a full cube,
        // and its WATER mode tests the water tag.
        return counts ? Shapes.m_83144_() : Shapes.m_83040_();
    }
}
