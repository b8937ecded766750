// Stand-in for the cannon mod's utilities: the unit normal of the face a block hit struck.
package rbasamoyai.createbigcannons.utils;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class CBCUtils {
    public static Vec3 getSurfaceNormalVector(Level level, BlockHitResult result) {
        Vec3i n = result.m_82434_().m_122436_();
        return new Vec3(n.m_123341_(), n.m_123342_(), n.m_123343_());
    }
}
