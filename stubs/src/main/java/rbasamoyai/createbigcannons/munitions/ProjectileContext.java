// Stand-in for the cannon mod's per-tick projectile context: hit entities, queued explosions, played effects.
package rbasamoyai.createbigcannons.munitions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

import rbasamoyai.createbigcannons.config.CBCCfgMunitions;
import rbasamoyai.createbigcannons.network.ClientboundPlayBlockHitEffectPacket;

public class ProjectileContext {
    private final AbstractCannonProjectile projectile;
    private final CBCCfgMunitions.GriefState griefState;
    private final Set<Entity> hitEntities = new LinkedHashSet<>();
    private final Map<BlockPos, Float> queuedExplosions = new HashMap<>();
    private final List<ClientboundPlayBlockHitEffectPacket> playedEffects = new ArrayList<>();

    public ProjectileContext(AbstractCannonProjectile projectile, CBCCfgMunitions.GriefState griefState) {
        this.projectile = projectile;
        this.griefState = griefState;
    }

    public AbstractCannonProjectile projectile() { return projectile; }

    public CBCCfgMunitions.GriefState griefState() { return griefState; }

    public boolean hasHitEntity(Entity entity) { return hitEntities.contains(entity); }

    public void addEntity(Entity entity) { hitEntities.add(entity); }

    public Set<Entity> hitEntities() { return hitEntities; }

    public void queueExplosion(BlockPos pos, float power) { queuedExplosions.put(pos, power); }

    public Map<BlockPos, Float> getQueuedExplosions() { return queuedExplosions; }

    public void addPlayedEffect(ClientboundPlayBlockHitEffectPacket packet) { playedEffects.add(packet); }

    public List<ClientboundPlayBlockHitEffectPacket> getPlayedEffects() { return playedEffects; }
}
