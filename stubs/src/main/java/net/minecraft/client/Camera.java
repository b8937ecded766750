// Stand-in for Minecraft's Camera: a world position the host sets.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    /**
     * Public and set directly by the host here, while Minecraft's camera keeps its position
     * private and updates it itself.
     */
    public Vec3 position = Vec3.f_82478_;

    public Vec3 m_90583_() {
        return position;
    }
}
