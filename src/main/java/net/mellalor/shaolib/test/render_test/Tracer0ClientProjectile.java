/*
 * Draws a tracer as two nested four-sided prisms along the projectile's motion: a wide,
 * half-transparent orange outer prism and a narrow, opaque inner one. render interpolates the
 * position, spans a quarter of the velocity on each side of it and passes the two ends to
 * renderProjectile. renderProjectile moves the pose to the midpoint and turns local +Y onto the
 * beam. renderBeamCylinder then emits side quads and two end caps, built from ring points, into
 * COLOR_CUBE_RENDERTYPE at full light.
 */
package net.mellalor.shaolib.test.render_test;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.render.ClientProjectileBase;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Tracer0ClientProjectile extends ClientProjectileBase {
    /**
     * The angle step is fixed at π/2 below, so the side ring and each end cap close into quads
     * only while this stays 4.
     */
    private static final int SEGMENTS = 4;
    
    /**
     * Full block light and full sky light, so the tracer glows regardless of its surroundings.
     */
    private static final int packedLight = 0x00F000F0;
    private static final int innerColor = 0xFF9900FF;
    private static final int outerColor = 0xFF1100FF;
    /**
     * Inner colour as floats: green is 153/255 = 0.6, the 0x99 found in innerColor.
     */
    private static final float ir=1f,ig= (float) 153 /255,ib=0f,ia=1;
    private static final float or=1f,og= (float) 17 /255,ob=0f,oa=1;
    public Tracer0ClientProjectile(ShaoEntityType<?> type, ResourceKey<Level> dimension) {
        super(type, dimension);
    }
    
    @Override
    public void render(float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int overlay) {
        // 获取位置信息
        Vec3 prevPos = positionO();
        Vec3 currentPos = position();
        
        // 位置无效判断
        if (currentPos == Vec3.f_82478_ || prevPos == Vec3.f_82478_) return;
        
        // 计算插值位置
        float timeSinceLastTick = secondsSinceLast();
        // Seconds times 20 ticks per second: 0.025 s gives 0.5.
        float progress = Mth.m_14036_(timeSinceLastTick * 20f, 0f, 1f);
        Vec3 interpolatedPos = prevPos.m_165921_(currentPos, progress);
        
        // 计算速度和方向
        Vec3 velocity = velocity();
        // Start and end sit a quarter of the velocity on either side, so the beam is half the
        // velocity long: a velocity of length 8 gives a beam of length 4 centred on the
        // projectile.
        Vec3 startPoint = interpolatedPos.m_82546_(velocity.m_82490_(0.25));
        Vec3 endPoint = interpolatedPos.m_82549_(velocity.m_82490_(0.25));
        
        // 渲染弹体

        ms.m_85836_();
        // Outer alpha 0.5 replaces oa, so only the wider shell is half transparent.
        Tracer0ClientProjectile.renderProjectile(ms, bufferSource,startPoint, endPoint, 0.5f, 1.25f,new float[]{ir,ig,ib,ia},new float[]{or,og,ob,0.5f});
        ms.m_85849_();
    }

    public static void renderProjectile(
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        Vec3 start,
        Vec3 end,
        float innerRadius,
        float outerRadius,
        float[]innerColor,
        float[]outerColor
    ) {
        Vec3 direction = end.m_82546_(start);
        float length = (float) direction.m_82553_();
        Vec3 normalizedDir = direction.m_82541_();

        // 计算方向旋转
        Quaternionf directionRotation = new Quaternionf().rotationTo(
                new Vector3f(0, 1, 0),
                new Vector3f((float) normalizedDir.f_82479_, (float) normalizedDir.f_82480_, (float) normalizedDir.f_82481_)
        );

        // rotationTo turns local +Y onto the beam direction, because the prisms are built along Y.
        poseStack.m_85836_();
        try {
            // Cylinders are centred on their local origin, so the translation goes to the midpoint
            // of start and end.
            Vec3 middle = start.m_82549_(direction.m_82490_(0.5));
            poseStack.m_85837_(middle.f_82479_, middle.f_82480_, middle.f_82481_);
            // Rotating after the translation turns the prisms about the midpoint rather than the
            // world origin.
            poseStack.m_252781_(directionRotation);

            // 先外部大圆柱体，再内部小圆柱体
            renderBeamCylinder(poseStack, bufferSource, length, outerRadius, outerColor);
            // 绘制内部亮色
            renderBeamCylinder(poseStack, bufferSource, length, innerRadius, innerColor);
        } finally {
            poseStack.m_85849_();
        }
    }

    private static void renderBeamCylinder(
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        float length,
        float radius,
        float[] color
    ) {
        VertexConsumer consumer = bufferSource.m_6299_(CustomRenderTypes.COLOR_CUBE_RENDERTYPE);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Ends at ±length/2 around the midpoint place the caps exactly on start and end.
        float halfLength = length / 2f;
        float angleStep = 1.5707964f;  // 每段 90 度

        // 侧面
        for (int i = 0; i < SEGMENTS; i++) {
            // Steps 0..3 give angles 0, π/2, π and 3π/2; the last angle2 is 2π, which meets the
            // ring's first point again.
            float angle1 = i * angleStep;
            float angle2 = (i + 1) * angleStep;

            // Every side quad goes bottom at angle1, bottom at angle2, top at angle2, top at
            // angle1; with radius 1.25 and i = 0 the bottom pair is (1.25, -h, 0) and about (0,
            // -h, 1.25).
            Vector3f[] quadVertices = {
                getCylinderPoint(radius, angle1, -halfLength),
                getCylinderPoint(radius, angle2, -halfLength),
                getCylinderPoint(radius, angle2, halfLength),
                getCylinderPoint(radius, angle1, halfLength)
            };

            for (Vector3f vert : quadVertices) {
                // All side vertices share texture coordinate (0, 0).
                consumer.m_252986_(matrix, vert.x(), vert.y(), vert.z())
                    .m_85950_(color[0], color[1], color[2], color[3])
                    .m_7421_(0f, 0f)
                    .m_85969_(packedLight)
                    .m_5752_();
            }
        }

        // 底面和顶面
        renderEndCap(matrix, consumer, radius, -halfLength, color);
        renderEndCap(matrix, consumer, radius, halfLength, color);
    }

    private static Vector3f getCylinderPoint(float radius, float angle, float y) {
        // Ring points lie in the XZ plane at height y, with angle 0 on +X and π/2 on +Z.
        return new Vector3f(
            radius * (float) Math.cos(angle),
            y,
            radius * (float) Math.sin(angle)
        );
    }

    private static void renderEndCap(Matrix4f matrix, VertexConsumer consumer, float radius, float yPos, float[]color) {
        // The buffer takes quads, so the cap is the one quad of its four ring points.
        for (int i = 0; i < SEGMENTS; i++) {
            float angle = i * 1.5707964f;
            Vector3f point = getCylinderPoint(radius, angle, yPos);
            // The cap UVs map the ring onto the unit square: angle 0 gives (1, 0.5) and π/2 gives
            // (0.5, 1).
            consumer.m_252986_(matrix, point.x(), yPos, point.z())
                .m_85950_(color[0], color[1], color[2], color[3])// 边缘点颜色
                .m_7421_(
                    0.5f + 0.5f * (float) Math.cos(angle),
                    0.5f + 0.5f * (float) Math.sin(angle)
                )
                .m_85969_(packedLight)
                .m_5752_();
        }
    }

}
