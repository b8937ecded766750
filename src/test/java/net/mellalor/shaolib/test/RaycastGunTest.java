/*
 * Drives the ray gun through the test host and reads back the player's chat. A plain use must
 * print a header and three mode lines (OFF, AUTO, FORCE). All three mode lines must report the
 * same traversed count and zero mismatches out of 256 rays. Five sneak-uses must print five
 * fire-mode names in a fixed order. Both tests compare the whole message list, so they expect it
 * to start empty.
 */
package net.mellalor.shaolib.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.api.LodRaycastAPITest;

import org.junit.jupiter.api.Test;

/** The ray gun's benchmark and its mode cycle. */
class RaycastGunTest extends GameTest {
    /**
     * Groups 1 to 6 are mode, requested, effective, traversed, prefetched and mismatches; the
     * trailing .* lets the fields the test does not check vary.
     */
    private static final Pattern MODE_LINE = Pattern.compile(
            "\\[RaycastBench] mode=(\\w+) \\(requested=(\\w+) effective=(\\w+) traversed=(\\d+) prefetched=(\\d+)\\) .* mismatches=(\\d+)/256 .*");

    /**
     * Turns every chat message into its text so lines can be matched with startsWith and regexes.
     */
    private static List<String> messages() {
        return HOST.player.messages.stream().map(Object::toString).toList();
    }

    @Test
    void useBenchmarksBatchesAgainstOneByOneCastsWithoutMismatches() {
        // A cached wall at x 20, z 0..5 (chunk 1,0): about half of the cone from the eye (0, 1.62, 0) along +x hits it.
        for (int y = -5; y < 9; y++) for (int z = 0; z < 6; z++) LodRaycastAPITest.stone(20, y, z);
        LodRaycastAPITest.cacheChunk(1, 0);
        HOST.use(new ItemStack(ShaoLibMod.RAY_GUN.get()), false, new Vec3(1, 0, 0));

        List<String> bench = messages().stream().filter(line -> line.startsWith("[RaycastBench]")).toList();
        // Six bench lines: the header at index 0, two lines at 1 and 2 that are not checked, and
        // the mode lines at 3, 4 and 5.
        assertEquals(6, bench.size(), bench::toString);
        assertEquals("[RaycastBench] rays=256 cone=7.5deg fluids=false ships=false", bench.get(0));
        int traversed = -1;
        String[] modes = {"OFF", "AUTO", "FORCE"};
        for (int i = 0; i < 3; i++) {
            Matcher line = MODE_LINE.matcher(bench.get(3 + i));
            assertTrue(line.matches(), bench.get(3 + i));
            assertEquals(modes[i], line.group(1));
            assertEquals(modes[i], line.group(2));
            assertEquals("0", line.group(6));
            int count = Integer.parseInt(line.group(4));
            // The count seen under the first mode is carried forward (-1 marks the first pass), so
            // all three modes must traverse the same number of chunks.
            if (traversed >= 0) assertEquals(traversed, count);
            traversed = count;
            // Expected effective mode: OFF and FORCE stay as requested, and AUTO turns into FORCE
            // when the traversed count is at most the 256 rays (e.g. 40 traversed gives FORCE, 300
            // gives OFF).
            String effective = i == 0 ? "OFF" : i == 2 ? "FORCE" : 256 >= count ? "FORCE" : "OFF";
            assertEquals(effective, line.group(3));
            // Only chunk (1,0) is cached.
            assertEquals(effective.equals("FORCE") ? "1" : "0", line.group(5));
        }
    }

    @Test
    void sneakUseCyclesTheModeAndWrapsAround() {
        ItemStack gun = new ItemStack(ShaoLibMod.RAY_GUN.get());
        // The list below must be the only chat, so a sneak-use must change the mode without also
        // running the benchmark.
        for (int i = 0; i < 5; i++) HOST.use(gun, true, new Vec3(1, 0, 0));
        assertEquals(List.of("setting fire mode at: SHIP", "setting fire mode at: ACTUAL_OR_CACHED",
                "setting fire mode at: ACTUAL_OR_CACHED_AND_CHECKED", "setting fire mode at: PURELY_CACHED",
                "setting fire mode at: PRECISE"), messages());
    }
}
