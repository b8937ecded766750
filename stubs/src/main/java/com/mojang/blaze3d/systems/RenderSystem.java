// Stand-in for Minecraft's RenderSystem: keeps the cull flag and shader fog range it is given.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static boolean cull = true;
    private static float fogStart, fogEnd;

    /**
     * Only flips the flag; Minecraft's RenderSystem switches GL face culling on the render thread
     * instead.
     */
    public static void disableCull() {
        cull = false;
    }

    public static void enableCull() {
        cull = true;
    }

    public static boolean isCullEnabled() {
        return cull;
    }

    public static float getShaderFogStart() {
        return fogStart;
    }

    public static float getShaderFogEnd() {
        return fogEnd;
    }

    public static void setShaderFogStart(float v) {
        fogStart = v;
    }

    public static void setShaderFogEnd(float v) {
        fogEnd = v;
    }
}
