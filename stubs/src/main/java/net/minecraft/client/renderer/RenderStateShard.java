// Stand-in for Minecraft's RenderStateShard: a named piece of render state, plus the shards the mod names.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String name;

    /**
     * The setup and clear actions are dropped here, while Minecraft keeps them and runs them when
     * the state is applied and cleared.
     */
    protected RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
    }

    protected static final RenderStateShard f_110145_ = new TextureStateShard(new ResourceLocation("minecraft", "textures/atlas/blocks.png"), false, true);
    protected static final RenderStateShard f_110134_ = shard("no_transparency");
    protected static final RenderStateShard f_110139_ = shard("translucent_transparency");
    protected static final RenderStateShard f_110152_ = shard("lightmap");
    protected static final RenderStateShard f_110155_ = shard("overlay");
    protected static final RenderStateShard f_110113_ = shard("depth_test");
    protected static final RenderStateShard f_110158_ = shard("cull");
    protected static final RenderStateShard f_110110_ = shard("no_cull");
    protected static final RenderStateShard f_110114_ = shard("color_depth_write");
    protected static final RenderStateShard f_110123_ = shard("layering");
    /**
     * Its supplier always gives null here, unlike Minecraft's shard, which supplies a loaded
     * shader.
     */
    protected static final ShaderStateShard f_173086_ = new ShaderStateShard(() -> null);

    private static RenderStateShard shard(String name) {
        return new RenderStateShard(name, () -> {}, () -> {}) {};
    }

    @Override
    public String toString() {
        return name;
    }

    protected static class ShaderStateShard extends RenderStateShard {
        public final Supplier<ShaderInstance> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> {}, () -> {});
            this.shader = shader;
        }
    }

    protected static class TextureStateShard extends RenderStateShard {
        public final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> {}, () -> {});
            this.texture = texture;
        }
    }
}
