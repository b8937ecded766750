/*
 * Server-side store of live projectiles keyed by id. Adding a projectile broadcasts an add packet,
 * and removal is queued and applied at the next tick's START phase, where a remove packet is also
 * broadcast. Projectiles whose physTickMovement is true move only through physTick, at a third of
 * a step per call. The rest get allTick and a full movement step in tick. Block damage from
 * projectiles accumulates per world position until it reaches 1.
 */
package net.mellalor.shaolib.projectile;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.mellalor.shaolib.index.ShaoPackets;
import net.mellalor.shaolib.network.packets.EntityAddPacket;
import net.mellalor.shaolib.network.packets.EntityRemovePacket;
import net.mellalor.shaolib.util.WorldBlockPos;

import org.jetbrains.annotations.Nullable;

public class ShaoServerLevel extends ShaoLevel {

    private final Map<Long, Shaojectile> serverProjectiles = new ConcurrentHashMap<>();
    /**
     * Weak keys let entries disappear once their WorldBlockPos is no longer strongly reachable
     * elsewhere, which drops that block's accumulated damage.
     */
    private final Map<WorldBlockPos, Float> blockDamageMap = new WeakHashMap<>();
    private final ArrayDeque<Long> toRemoveQueue = new ArrayDeque<>();

    public @Nullable Shaojectile getServerProjectile(long id) {
        return serverProjectiles.get(id);
    }

    public void addProjectile(Shaojectile shaojectile) {
        serverProjectiles.put(shaojectile.id(), shaojectile);
        ShaoPackets.sendToAll(new EntityAddPacket(
                shaojectile.clientTypeId(),
                shaojectile.id(),
                shaojectile.dimensionId(),
                shaojectile.position(),
                shaojectile.velocity()
        ));
    }

    public int count() {
        return serverProjectiles.size();
    }

    private void remove(Shaojectile shaojectile) {
        // Removes only if the id still maps to this same instance. The remove packet is sent
        // either way.
        serverProjectiles.remove(shaojectile.id(), shaojectile);
        ShaoPackets.sendToAll(new EntityRemovePacket(shaojectile.id()));
    }

    // removal is deferred to the next server tick
    public void removeProjectile(Shaojectile shaojectile) {
        toRemoveQueue.add(shaojectile.id());
    }

    public void discardAll() {
        // The values are copied to a list before queueing. Everything is actually removed at the
        // next START tick.
        serverProjectiles.values()
                .stream()
                .toList()
                .forEach(this::removeProjectile);
    }

    public boolean damageBlock(Level level, BlockPos pos, BlockState state, float damage) {
        WorldBlockPos wbp = WorldBlockPos.of(level, pos);
        // Damage sums across calls. For example, 0.3 three times gives 0.9 and crack stage 9, and
        // a fourth hit reaches 1.2, which breaks the block and returns true.
        float totalDamage = blockDamageMap.getOrDefault(wbp, 0f) + damage;
        blockDamageMap.put(wbp, totalDamage);
        if (totalDamage >= 1f) {
            // Using pos.hashCode() as the breaker id keeps one crack overlay per position. Passing
            // -1 clears it before the block is broken.
            level.m_6801_(pos.hashCode(), pos, -1);
            level.m_46961_(pos, true);
            blockDamageMap.remove(wbp);
            return true;
        }
        // Fractional damage maps to the crack stages 0 to 9 by truncation, so 0.25 shows stage 2.
        int progress = (int) (totalDamage * 10);
        level.m_6801_(pos.hashCode(), pos, progress);
        level.m_5594_(
                null,
                pos,
                state.m_60827_().m_56775_(),
                SoundSource.BLOCKS,
                1,
                1
        );
        return false;
    }

    public void tick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            event.getServer().m_129785_().iterator().forEachRemaining(world -> ChunkLoader.getManagerForLevel(world).checkExpiredChunks());
            serverProjectiles
                    .values()
                    .stream()
                    .filter(s -> !s.physTickMovement())
                    .forEach(s -> {
                        s.allTick();
                        s.movementTick(1d);
                    });

            // Queued ids no longer in the map are skipped, so queueing the same id twice sends
            // only one remove packet.
            while (!toRemoveQueue.isEmpty()) {
                Long id = toRemoveQueue.poll();
                Shaojectile shaojectile = serverProjectiles.get(id);
                if (shaojectile != null) remove(shaojectile);
            }
        }
    }

    public void physTick() {
        serverProjectiles
                .values()
                .stream()
                .filter(Shaojectile::physTickMovement)
                .forEach(s -> s.movementTick(1d / 3d));
    }

}
