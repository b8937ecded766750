/*
 * Collects what a cannon round meets in one tick. Entities go into a LinkedHashSet, so each is
 * kept once in the order first met. Explosions are queued by block position, and hit-effect
 * packets are kept in the order played. The getters hand out the live collections, so callers read
 * and change the same data. convert replays everything into the cannon mod's own ProjectileContext
 * with the same grief state, for hooks that need that type.
 */
package com.brabefen.cbcswap.projectile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

import rbasamoyai.createbigcannons.config.CBCCfgMunitions;
import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.network.ClientboundPlayBlockHitEffectPacket;

/**
 * What one cannon round meets during one tick's clip: the entities along its path (each once, in
 * the order met), the over-penetration blasts and the hit effects, all handled after the loop.
 */
public class ProjectileContext {

    private final CBCCfgMunitions.GriefState griefState;
    private final Set<Entity> hitEntities = new LinkedHashSet<>();
    private final Map<BlockPos, Float> queuedExplosions = new LinkedHashMap<>();
    private final List<ClientboundPlayBlockHitEffectPacket> playedEffects = new ArrayList<>();

    public ProjectileContext(AbstractCannonShaojectile projectile, CBCCfgMunitions.GriefState griefState) {
        this.griefState = griefState;
    }

    public CBCCfgMunitions.GriefState griefState() {
        return griefState;
    }

    /**
     * Lets the clip loop skip an entity it has already handled; addEntity ignores repeats in any
     * case.
     */
    public boolean hasHitEntity(Entity entity) {
        return hitEntities.contains(entity);
    }

    public void addEntity(Entity entity) {
        hitEntities.add(entity);
    }

    public Set<Entity> hitEntities() {
        return hitEntities;
    }

    public void queueExplosion(BlockPos pos, float power) {
        // Queuing a second explosion at the same position replaces its power but keeps that
        // position's first place in the order.
        queuedExplosions.put(pos, power);
    }

    public Map<BlockPos, Float> getQueuedExplosions() {
        return queuedExplosions;
    }

    public void addPlayedEffect(ClientboundPlayBlockHitEffectPacket effect) {
        playedEffects.add(effect);
    }

    public List<ClientboundPlayBlockHitEffectPacket> getPlayedEffects() {
        return playedEffects;
    }

    /**
     * The cannon mod's own context for the same tick, for its fuze hooks.
     */
    public rbasamoyai.createbigcannons.munitions.ProjectileContext convert(AbstractCannonProjectile original) {
        // A new context is built on every call, from the original projectile and this context's
        // grief state.
        rbasamoyai.createbigcannons.munitions.ProjectileContext context =
                new rbasamoyai.createbigcannons.munitions.ProjectileContext(original, griefState);
        // Entries are replayed in recorded order, so the converted context receives entities,
        // explosions and effects in the same sequence.
        hitEntities.forEach(context::addEntity);
        queuedExplosions.forEach(context::queueExplosion);
        playedEffects.forEach(context::addPlayedEffect);
        return context;
    }
}
