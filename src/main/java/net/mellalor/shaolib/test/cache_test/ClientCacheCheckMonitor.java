/*
 * Client-side probe for cached blocks: while the cache token is held, each clientTick call sends
 * the server a ray of 20 look vectors from the player, and receiveResult draws a reported hit as
 * outlines. Nothing is stored between ticks; requests and results meet only through the packet
 * channel and the outliner keys.
 */
package net.mellalor.shaolib.test.cache_test;

import com.brabefen.controlcraft.foundation.managers.ClientOutliner;
import com.brabefen.controlcraft.foundation.vsapi.ValkyrienSkies;
import com.brabefen.controlcraft.utils.MathUtils;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.caching.data.BlockType;
import net.mellalor.shaolib.index.ShaoPackets;
import net.mellalor.shaolib.test.test_packet.RequestServerClipPacket;

public class ClientCacheCheckMonitor {

    protected static Player player() { return Minecraft.m_91087_().f_91074_; }

    /**
     * Returns false with no local player, which lets clientTick call player() repeatedly without
     * its own null checks.
     */
    protected static boolean isTokenInHand() {
        if (player() == null) return false;
        return player().m_21205_().m_150930_(ShaoLibMod.CACHE_TOKEN.get());
    }

    public static void clientTick() {
        if (!isTokenInHand()) return;

        Vec3 start = player().m_146892_();
        Vec3 look = player().m_20154_();
        Vec3 end = start.m_82549_(look.m_82490_(20));
        // check both cache and level while crouching
        boolean onlyCached = !player().m_6047_();

        ShaoPackets.getChannel().sendToServer(new RequestServerClipPacket(start, end, onlyCached));
    }

    /**
     * Outlines the hit block green for AIR, red for SOLID or yellow for LIQUID, and the exact hit
     * point as a magenta box of radius 0.05; the switch covers every BlockType constant, and a
     * null type throws.
     */
    public static void receiveResult(BlockPos occlusion, Vec3 preciseOcclusion, BlockType type) {
        int color = 0;
        color = switch (type) {
            case AIR -> Color.GREEN.getRGB();
            case SOLID -> Color.RED.getRGB();
            case LIQUID -> Color.YELLOW.getRGB();
        };
        ClientOutliner.drawOutline(occlusion, color, "ClientCacheCheckMonitor");
        ClientOutliner.drawOutline(
                ValkyrienSkies.toMinecraft(MathUtils.centerWithRadius(ValkyrienSkies.toJOML(preciseOcclusion), 0.05)),
                Color.MAGENTA.getRGB(), "ClientPrecise", 0.4d, 0.0625
        );
    }

}
