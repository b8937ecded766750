// Stand-in for Minecraft's DefaultVertexFormat: the vertex layouts the mod names.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /**
     * Both are empty formats here; Minecraft's formats each list their vertex elements.
     */
    public static final VertexFormat f_85811_ = new VertexFormat();
    public static final VertexFormat f_85820_ = new VertexFormat();
}
