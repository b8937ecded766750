// Stand-in for Minecraft's RenderType: a named vertex format, mode and set of state shards; a key for buffers.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexFormat;

public abstract class RenderType extends RenderStateShard {
    public final VertexFormat format;
    public final VertexFormat.Mode mode;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // The composite state, buffer size and flags are dropped, so the type keeps only name,
        // format and mode. Minecraft's type keeps its state.
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {}) {};
    }

    // Builder and result in one: each setter records its shard.
    protected static final class CompositeState {
        public final List<RenderStateShard> shards = new ArrayList<>();
        public boolean outline;

        public static CompositeState m_110628_() {
            return new CompositeState();
        }

        /**
         * Appends in call order and keeps duplicates. Minecraft's builder has one slot per kind,
         * where a second call replaces the first.
         */
        private CompositeState add(RenderStateShard s) {
            shards.add(s);
            return this;
        }

        public CompositeState m_173292_(RenderStateShard s) { return add(s); }
        public CompositeState m_173290_(RenderStateShard s) { return add(s); }
        public CompositeState m_110685_(RenderStateShard s) { return add(s); }
        public CompositeState m_110671_(RenderStateShard s) { return add(s); }
        public CompositeState m_110677_(RenderStateShard s) { return add(s); }
        public CompositeState m_110663_(RenderStateShard s) { return add(s); }
        public CompositeState m_110661_(RenderStateShard s) { return add(s); }
        public CompositeState m_110687_(RenderStateShard s) { return add(s); }
        public CompositeState m_110675_(RenderStateShard s) { return add(s); }

        /**
         * Returns this same builder here, while Minecraft builds a separate state object from the
         * builder.
         */
        public CompositeState m_110691_(boolean outline) {
            this.outline = outline;
            return this;
        }
    }
}
