// Stand-in for Minecraft's client singleton: the client level and player (set by the host), camera, buffers, block renderer.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    /**
     * Created as soon as the class loads here, while Minecraft's instance is set when the game
     * constructs its client.
     */
    private static final Minecraft instance = new Minecraft();

    public ClientLevel f_91073_;
    public Player f_91074_;
    public final GameRenderer f_91063_ = new GameRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    public static Minecraft m_91087_() {
        return instance;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }
}
