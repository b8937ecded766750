// Stand-in for Minecraft's VertexFormat: an opaque vertex layout with its primitive modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    /**
     * Only QUADS here; Minecraft's Mode also has line, triangle and strip modes.
     */
    public enum Mode { QUADS }
}
