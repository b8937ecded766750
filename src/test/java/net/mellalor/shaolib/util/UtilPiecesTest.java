/*
 * Unit tests for utilities in this package that need no game host. They cover
 * ConcurrentAccessOrderQueue's move-to-end ordering, LineClipper cutting a segment to an integer
 * box, LatchBoolean's hold-then-fire counting, and ExtendedBlockHitResult read through
 * MathUtils.getSurfaceNormalVector.
 */
package net.mellalor.shaolib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.primitives.AABBi;
import org.junit.jupiter.api.Test;

class UtilPiecesTest {

    @Test
    void accessOrderQueueMovesTouchedKeysToTheEnd() {
        ConcurrentAccessOrderQueue<String> queue = new ConcurrentAccessOrderQueue<>();
        for (String key : List.of("a", "b", "c", "d")) queue.addLast(key);
        // Touching a present key moves it to the end: a, b, c, d becomes b, c, d, a.
        queue.updateAccessOrder("a");
        assertEquals("[b, c, d, a]", queue.toString());
        assertEquals(true, queue.remove("c"));
        assertEquals(true, queue.remove("a")); // the tail
        // Removing a key that is already gone returns false.
        assertFalse(queue.remove("a"));
        assertEquals("d", queue.peekLast());
        // Touching an absent key appends it, so the queue then runs b, d, e.
        queue.updateAccessOrder("e");
        List<String> polled = new ArrayList<>();
        // Drains from the head until pollFirst returns null; afterwards peekLast is null and the
        // size is 0.
        for (String key; (key = queue.pollFirst()) != null; ) polled.add(key);
        assertEquals(List.of("b", "d", "e"), polled);
        assertNull(queue.peekLast());
        assertEquals(0, queue.size());
    }

    @Test
    void lineClipperKeepsOnlyThePartInsideTheBox() {
        AABBi box = new AABBi(0, 0, 0, 10, 10, 10);
        // The direction is (20, 4, -20). The segment enters through x 0 and z 10 together at t =
        // 0.25, giving (0, 3, 10). It leaves through x 10 and z 0 at t = 0.75, giving (10, 5, 0).
        Vector3dc[] clipped = LineClipper.truncatedBy(new Vector3d(-5, 2, 15), new Vector3d(15, 6, -5), box);
        assertEquals(new Vector3d(0, 3, 10), clipped[0]);
        assertEquals(new Vector3d(10, 5, 0), clipped[1]);
        // Both ends lie inside the box, so both come back unchanged.
        Vector3dc[] inside = LineClipper.truncatedBy(new Vector3d(1, 1, 1), new Vector3d(2, 3, 4), box);
        assertEquals(new Vector3d(1, 1, 1), inside[0]);
        assertEquals(new Vector3d(2, 3, 4), inside[1]);
        assertNull(LineClipper.truncatedBy(new Vector3d(-5, 12, 5), new Vector3d(15, 12, 5), box)); // parallel, above
        assertNull(LineClipper.truncatedBy(new Vector3d(-5, 5, 12), new Vector3d(5, 5, 22), box));  // misses a corner
        assertNull(LineClipper.truncatedBy(new Vector3d(12, 5, 5), new Vector3d(20, 5, 5), box));  // line hits, segment not
    }

    @Test
    void latchHoldsForTheLatchedTriggers() {
        // Made with 1, the first trigger is held (false) and the second fires. latch(2) holds the
        // next two triggers and the third fires, giving false, true, false, false, true.
        LatchBoolean latch = new LatchBoolean(1);
        List<Boolean> fired = new ArrayList<>();
        for (int i = 0; i < 2; i++) fired.add(latch.trigger());
        latch.latch(2);
        for (int i = 0; i < 3; i++) fired.add(latch.trigger());
        assertEquals(List.of(false, true, false, false, true), fired);
    }

    @Test
    void extendedHitKeepsMissAndItsOwnNormal() {
        BlockHitResult miss = BlockHitResult.m_82426_(new Vec3(1, 2, 3), Direction.UP, new BlockPos(1, 2, 3));
        ExtendedBlockHitResult extendedMiss = ExtendedBlockHitResult.of(miss);
        assertEquals(HitResult.Type.MISS, extendedMiss.m_6662_());
        // A miss keeps the normal of its direction (UP gives (0, 1, 0)), and null is accepted as
        // the first argument here.
        assertEquals(new Vec3(0, 1, 0), MathUtils.getSurfaceNormalVector(null, extendedMiss));
        // A hit made from a plain BlockHitResult reports ship id -1.
        assertEquals(-1, extendedMiss.collidedShipId());

        Vec3 slope = new Vec3(0.6, 0.8, 0);
        // The explicit normal (0.6, 0.8, 0) has length 1 and wins over the UP direction. 7 is the
        // ship id, and with false as the last argument the type is BLOCK.
        ExtendedBlockHitResult onShip = new ExtendedBlockHitResult(new Vec3(1, 2, 3), slope, Direction.UP, new BlockPos(1, 2, 3), 7, false);
        assertEquals(HitResult.Type.BLOCK, onShip.m_6662_());
        assertEquals(slope, MathUtils.getSurfaceNormalVector(null, onShip));
    }
}
