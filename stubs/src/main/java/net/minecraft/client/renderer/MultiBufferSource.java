// Stand-in for Minecraft's MultiBufferSource: hands out one vertex consumer per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    record Vertex(Vector3f pos, float r, float g, float b, float a, float u, float v, int light) {}

    // Collecting implementation: every finished vertex is kept, in world (pose-transformed) space, per render type.
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, List<Vertex>> vertices = new LinkedHashMap<>();
        public int batchesEnded;

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Calls for the same type share one list, so vertices from several consumers of one
            // type pile up together.
            return new Collector(vertices.computeIfAbsent(type, t -> new ArrayList<>()));
        }

        /**
         * Only counts the call here: nothing is drawn or cleared, so every vertex stays in the
         * map, unlike Minecraft, which flushes the batch.
         */
        public void m_109911_() {
            batchesEnded++;
        }

        static final class Collector implements VertexConsumer {
            private final List<Vertex> out;
            private Vector3f pos;
            private float r, g, b, a, u, v;
            private int light;

            Collector(List<Vertex> out) {
                this.out = out;
            }

            public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                pos = pose.transformPosition(new Vector3f(x, y, z));
                return this;
            }

            public VertexConsumer m_85950_(float r, float g, float b, float a) {
                this.r = r; this.g = g; this.b = b; this.a = a;
                return this;
            }

            public VertexConsumer m_7421_(float u, float v) {
                this.u = u; this.v = v;
                return this;
            }

            public VertexConsumer m_85969_(int packedLight) {
                light = packedLight;
                return this;
            }

            public void m_5752_() {
                out.add(new Vertex(pos, r, g, b, a, u, v, light));
            }
        }
    }
}
