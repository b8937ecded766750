/*
 * Checks that state known only on the server reaches the client copies of a round and of a
 * shrapnel burst. For the round this is the tracer flag, the ammo type and the total displacement;
 * for the burst it is its fragments. It also checks that the burst copy draws one streak per
 * fragment. The round's data arrives only on the lazy tick, so the test waits ten ticks before
 * reading the copy.
 */
package com.brabefen.cbcswap.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabefen.cbcswap.converter.ConvertAll;
import com.brabefen.cbcswap.index.CBCSWAPEntities;
import com.brabefen.cbcswap.projectile.AbstractAutocannonShaojectile;
import com.brabefen.cbcswap.projectile.burst.ShrapnelShaoBurst;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoClient;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.index.CBCEntityTypes;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonAmmoType;
import rbasamoyai.createbigcannons.munitions.autocannon.bullet.MachineGunProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelBurst;

class CbcClientCopyTest extends GameTest {

    @Test
    void autocannonTracerAmmoTypeAndDisplacementReachTheClientCopyOnTheLazyTick() {
        MachineGunProjectile original = CBCEntityTypes.MACHINE_GUN_BULLET.create(HOST.level);
        // A lifetime of 30 keeps the round alive past the tenth tick, when the data is synced.
        original.setLifetime(30);
        original.setTracer(true);
        original.m_146884_(new Vec3(8.5, 100.5, 8.5));
        original.m_20256_(new Vec3(2, 0, 0));
        // The tracer flag and lifetime are read from the mod's entity during dispatch, which is
        // why they are set before this call.
        AbstractAutocannonShaojectile round = (AbstractAutocannonShaojectile) ConvertAll.dispatch(original, HOST.level);
        round.spawn();
        HOST.tick(10);

        TracerClientProjectile copy = (TracerClientProjectile) ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(round.id());
        assertTrue(copy.tracer);
        assertEquals(AutocannonAmmoType.MACHINE_GUN, copy.ammoType);
        assertTrue(round.getTotalDisplacement() > 0);
        // The copy holds the same non-zero displacement as the server round after ten ticks.
        assertEquals(round.getTotalDisplacement(), copy.totalDisplacement);
    }

    @Test
    void shrapnelBurstReachesTheClientCopyWhichDrawsEveryFragment() {
        ShrapnelShaoBurst burst = new ShrapnelShaoBurst(new ShrapnelBurst(CBCEntityTypes.SHRAPNEL_BURST.get(), HOST.level),
                CBCSWAPEntities.SHRAPNEL, HOST.level);
        burst.setPosition(new Vec3(8.5, 100, 8.5));
        // three fragments flying along +x, one block apart in height
        for (int i = 0; i < 3; i++) burst.addSubProjectile(0, i, 0, 2, 0, 0);
        burst.spawn();
        HOST.tick();

        ShrapnelBurstClientProjectile copy = (ShrapnelBurstClientProjectile) ShaoClient.SHAO_CLIENT_LEVEL.getClientProjectile(burst.id());
        assertEquals(3, copy.getSubProjectiles().size());
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // A full partial tick (1) with a fresh buffer, so only this copy's vertices are counted.
        copy.render(1, new PoseStack(), buffers, 0);
        List<MultiBufferSource.Vertex> vertices = buffers.vertices.values().stream().flatMap(List::stream).toList();
        assertFalse(vertices.isEmpty());
        // each fragment is a thin streak along +x through burst position + its displacement
        for (int i = 0; i < 3; i++) {
            double y = 100 + i;
            // A vertex counts towards fragment i if it lies within 0.05 of height 100 + i and of
            // the burst's 8.5 on the third axis.
            long near = vertices.stream().filter(v -> Math.abs(v.pos().y() - y) < 0.05 && Math.abs(v.pos().z() - 8.5) < 0.05).count();
            // Each fragment owns exactly one third of the vertices. This means every streak has
            // the same vertex count and none strays off its own line.
            assertEquals(vertices.size() / 3, near);
        }
    }
}
