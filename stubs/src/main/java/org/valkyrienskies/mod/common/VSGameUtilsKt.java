// Stand-in for Valkyrien Skies' VSGameUtilsKt: ship queries answered from a static list of ships a run adds (none by default), dimension ids.
package org.valkyrienskies.mod.common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.SimpleShip;

public final class VSGameUtilsKt {
    /** The ships of this run, in every level; tests and the host add to and clear it. */
    public static final List<SimpleShip> SHIPS = new CopyOnWriteArrayList<>();

    private VSGameUtilsKt() {
    }

    /** "namespace:path" of the level's dimension key. */
    public static String getDimensionId(Level level) {
        ResourceLocation loc = level.m_46472_().m_135782_();
        return loc.m_135827_() + ":" + loc.m_135815_();
    }

    public static ResourceKey<Level> getResourceKey(String dimensionId) {
        int i = dimensionId.indexOf(':');
        return ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation(dimensionId.substring(0, i), dimensionId.substring(i + 1)));
    }

    /** The ship whose ship-space box holds the block position, or null. */
    public static Ship getShipManagingPos(Level level, BlockPos pos) {
        // Ignores the level and tests each listed ship's box, whereas Valkyrien Skies finds the
        // managing ship through that level's ship world.
        for (SimpleShip ship : SHIPS) {
            if (ship.getShipAABB().containsPoint(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())) return ship;
        }
        return null;
    }

    /** Ships whose world-space box meets the given world box. */
    public static Iterable<Ship> getShipsIntersecting(Level level, AABBdc box) {
        AABBd query = new AABBd(box);
        List<Ship> out = new ArrayList<>();
        for (SimpleShip ship : SHIPS) {
            if (ship.worldAABB().intersectsAABB(query)) out.add(ship);
        }
        return out;
    }

    public static Iterable<Ship> getShipsIntersecting(Level level, AABB box) {
        return getShipsIntersecting(level, new AABBd(box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_));
    }

    /** True when the chunk's columns overlap some ship's ship-space box. */
    public static boolean isChunkInShipyard(Level level, int chunkX, int chunkZ) {
        // The level is ignored here too, so one ship's box answers for every dimension.
        for (SimpleShip ship : SHIPS) {
            AABBic b = ship.getShipAABB();
            if (chunkX * 16 < b.maxX() && b.minX() < chunkX * 16 + 16 && chunkZ * 16 < b.maxZ() && b.minZ() < chunkZ * 16 + 16) return true;
        }
        return false;
    }
}
