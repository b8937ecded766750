/*
 * Builds client render types by extending RenderType, which gives this class unqualified access to
 * the nested state classes and the factory method used below. COLOR_CUBE_RENDERTYPE is built once
 * when the class initialises, and Tracer0ClientProjectile draws its beams into it.
 * createNoFogBlock assembles a separate block type. Its shader shard reads noFogShader through a
 * method reference rather than a captured value, so the field can be assigned after the shard is
 * created.
 */
package net.mellalor.shaolib.test.render_test;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the client-only mod event bus, which is where Forge posts the shader registration
 * event.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "shaolib", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CustomRenderTypes extends RenderType
{
    /**
     * Only satisfies the superclass constructor; the class is used through its static members.
     */
    private CustomRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean useDelegate, boolean needsSorting, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, useDelegate, needsSorting, setupState, clearState);
    }
    private static ShaderInstance noFogShader;
    public static ShaderInstance getNoFogShader() {
        return noFogShader;
    }
    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
    }
    // 自定义的着色器
    private static final ShaderStateShard NO_FOG_BLOCK_SHADER = new ShaderStateShard(CustomRenderTypes::getNoFogShader);
    public static final RenderType NO_FOG_BLOCK = null;

    private static RenderType createNoFogBlock() {
        CompositeState state = CompositeState.m_110628_()
                .m_173292_(NO_FOG_BLOCK_SHADER)
                .m_173290_(RenderStateShard.f_110145_)
                .m_110685_(RenderStateShard.f_110134_)
                .m_110671_(RenderStateShard.f_110152_)
                .m_110677_(RenderStateShard.f_110155_)
                .m_110663_(RenderStateShard.f_110113_)
                .m_110661_(RenderStateShard.f_110158_)
                .m_110687_(RenderStateShard.f_110114_)
                .m_110691_(false);

        // Quads with a buffer of 2097152 bytes, which is 2 × 1024 × 1024.
        return RenderType.m_173215_("no_fog_block", DefaultVertexFormat.f_85811_,
                VertexFormat.Mode.QUADS, 2097152, true, false, state);
    }

    /**
     * Quads with a 256-byte buffer, textured with the mod's blank GUI texture with no blur and no
     * mipmapping; being static final, the whole state is fixed when the class loads.
     */
    public static final RenderType COLOR_CUBE_RENDERTYPE = m_173215_(
        "vssw_color_cube_render_type",
        DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS,
        256, false, true,
        CompositeState.m_110628_()
            .m_173292_(RenderStateShard.f_173086_)
            .m_110685_(RenderStateShard.f_110139_)
            .m_173290_(new TextureStateShard(new ResourceLocation("shaolib", "textures/gui/blank.png"), false, false))
            .m_110671_(RenderStateShard.f_110152_)
            .m_110661_(RenderStateShard.f_110110_)
            .m_110663_(RenderStateShard.f_110113_)
            .m_110687_(RenderStateShard.f_110114_)
            .m_110675_(RenderStateShard.f_110123_)
            .m_110691_(true)
    );
}
