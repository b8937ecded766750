/*
 * Client-side store of projectiles, keyed first by dimension and then by the server-assigned id.
 * Server data creates entries through addClientProjectileFromServer, and clientTick ticks them and
 * drops expired ones. dispatchProjectileRender draws only the current dimension's projectiles.
 * Removal paths call onRemove on each projectile before dropping it.
 */
package net.mellalor.shaolib.projectile;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.render.ClientProjectile;

import org.jetbrains.annotations.Nullable;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class ShaoClientLevel extends ShaoLevel {

    /**
     * Inner maps are created on first insert for a dimension and are not removed when they become
     * empty, except by discardAll.
     */
    public Map<ResourceKey<Level>, Map<Long, ClientProjectile>> clientProjectiles = new HashMap<>();

    public @Nullable ClientProjectile getClientProjectile(long id) {
        ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
        // Without a loaded client level, lookups return null even if projectiles are still stored.
        if (clientLevel == null) return null;
        // Ids are server-wide, so every dimension's map is searched.
        for (var map : clientProjectiles.values()) {
            ClientProjectile projectile = map.get(id);
            if (projectile != null) return projectile;
        }
        return null;
    }

    public void addClientProjectileFromServer(String fullId, Long serverId, String dimensionId, Vec3 initialPosition, Vec3 initialVelocity) {
        ShaoEntityType<?> type = ShaoEntityType.get(fullId);
        // Unknown type ids are logged and dropped, and no projectile is created.
        if (type == null) {
            ShaoLibMod.LOGGER.error("Client Receive Unknown projectile type: {}", fullId);
            return;
        }

        ResourceKey<Level> key = VSGameUtilsKt.getResourceKey(dimensionId);
        ClientProjectile shaojectile = type.create(key);
        shaojectile.setPosition(initialPosition);
        shaojectile.setVelocity(initialVelocity);
        // Passing null as extra bypasses decodeExtra, so the initial state only seeds the proxy's
        // received values and triggers no snap.
        shaojectile.proxy().receive(initialVelocity, initialPosition, null);
        // The id must be set before addClientProjectile, which rejects INVALID_ID.
        shaojectile.setId(serverId);

        addClientProjectile(shaojectile);
    }

    public void removeClientProjectile(long id) {
        ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
        if (clientLevel == null) return;
        // Ids are server-wide, so every dimension's map is searched.
        for (var map : clientProjectiles.values()) {
            Optional.ofNullable(map.remove(id))
                    .ifPresent(ClientProjectile::onRemove);
        }
    }

    public void discardAll() {
        clientProjectiles.forEach((k, v) -> {
            v.forEach((key, value) -> value.onRemove());
            v.clear();
        });
        clientProjectiles.clear();
    }

    public void addClientProjectile(ClientProjectile shaojectile) {
        ResourceKey<Level> key = shaojectile.dimension();
        long id = shaojectile.id();
        if (badId(id)) return;
        if (badDimensionKey(key)) return;
        // An existing entry with the same id in the same dimension is replaced without its
        // onRemove being called.
        clientProjectiles.computeIfAbsent(key, $ -> new HashMap<>()).put(shaojectile.id(), shaojectile);
    }

    public void clientTick() {
        clientProjectiles.forEach((k, v) -> {
            v.forEach((key, value) -> value.tick());
            // Expired entries are first gathered into a list and then removed, because removing
            // from the HashMap while streaming its entries would throw
            // ConcurrentModificationException. Expiry is checked after every projectile in that
            // dimension has ticked.
            v.entrySet()
                    .stream()
                    .filter(e -> e.getValue().expired())
                    .toList()
                    .forEach(e -> {
                        e.getValue().onRemove();
                        v.remove(e.getKey());
                    });
        });
    }

    public void dispatchProjectileRender(PoseStack ms, MultiBufferSource.BufferSource buffer, Level level, float pt) {
        ResourceKey<Level> current = level.m_46472_();
        // Culling is turned off for the draw and turned back on afterward.
        RenderSystem.disableCull();
        float fogStart = RenderSystem.getShaderFogStart();
        float fogEnd = RenderSystem.getShaderFogEnd();
        // Fog start and end are both set to Float.MAX_VALUE while projectiles draw, then restored.
        RenderSystem.setShaderFogStart(Float.MAX_VALUE);
        RenderSystem.setShaderFogEnd(Float.MAX_VALUE);
        // A dimension with no entries falls back to an empty map, so nothing is drawn.
        clientProjectiles.getOrDefault(current, new HashMap<>())
                .forEach((id, s) -> s.render(pt, ms, buffer, 1));
        RenderSystem.setShaderFogStart(fogStart);
        RenderSystem.setShaderFogEnd(fogEnd);
        RenderSystem.enableCull();
    }

    private static boolean badId(long id) {
        if (id == Shaojectile.INVALID_ID) {
            ShaoLibMod.LOGGER.error("Trying To add Client Projectile that has invalid id!");
            return true;
        }
        return false;
    }

    private static boolean badDimensionKey(ResourceKey<Level> key) {
        if (key == null) {
            ShaoLibMod.LOGGER.error("Trying To add Client Projectile that has no dimension key!");
            return true;
        }
        return false;
    }
}
