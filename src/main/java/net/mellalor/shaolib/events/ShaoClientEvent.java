/*
 * Hooks client-side Forge events to drive the client projectile level held in
 * ShaoClient.SHAO_CLIENT_LEVEL. Each frame, after block entities are drawn, it shifts the pose
 * stack into camera-relative space and asks that level to render projectiles. At the end of each
 * client tick, it ticks that level and the cache check monitor. On logout, it clears all client
 * projectiles.
 */
package net.mellalor.shaolib.events;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.mellalor.shaolib.ShaoClient;
import net.mellalor.shaolib.test.cache_test.ClientCacheCheckMonitor;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class ShaoClientEvent {
    @SubscribeEvent
    public static void onRenderWorldLast(RenderLevelStageEvent event) {
        // The event fires once per render stage, so this filter keeps projectiles from being drawn
        // more than once per frame.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
            PoseStack ms = event.getPoseStack();
            float pt = event.getPartialTick();
            MultiBufferSource.BufferSource buffer = Minecraft.m_91087_().m_91269_().m_110104_();

            Level level = Minecraft.m_91087_().f_91073_;
            // With no client level there is nothing to draw, and the method returns before the
            // pose stack is touched.
            if (level == null) return;

            // World matrix offset, self-contained
            ms.m_85836_(); {
                Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
                // Subtracting the camera position turns absolute world coordinates into
                // camera-relative ones, so projectile renderers can use world positions directly.
                ms.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

                ShaoClient.SHAO_CLIENT_LEVEL.dispatchProjectileRender(ms, buffer, level, pt);

            } ms.m_85849_();

            buffer.m_109911_();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases, so without this check each client
        // tick would advance twice.
        if(event.phase == TickEvent.Phase.END) {
            ShaoClient.SHAO_CLIENT_LEVEL.clientTick();
            ClientCacheCheckMonitor.clientTick();
        }
    }
    @SubscribeEvent
    public static void onLeave(ClientPlayerNetworkEvent.LoggingOut event){
        ShaoClient.SHAO_CLIENT_LEVEL.discardAll();
    }
}
