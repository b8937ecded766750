// Stand-in for Minecraft's VertexConsumer: receives vertices attribute by attribute, chained.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    /**
     * This is abstract here, while in Minecraft's VertexConsumer this Matrix4f form is a default
     * method.
     */
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);

    VertexConsumer m_85950_(float r, float g, float b, float a);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_85969_(int packedLight);

    void m_5752_();
}
