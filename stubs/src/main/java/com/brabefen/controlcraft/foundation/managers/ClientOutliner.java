// Stand-in for controlcraft's ClientOutliner: records the outlines asked for (box or block, colour, key, extra sizes).
package com.brabefen.controlcraft.foundation.managers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public final class ClientOutliner {
    /** Every outline drawn so far, oldest first. */
    public static final List<Outline> OUTLINES = new CopyOnWriteArrayList<>();

    private ClientOutliner() {
    }

    public record Outline(Object shape, int color, String key, double[] sizes) {
    }

    public static void drawOutline(BlockPos pos, int color, String key) {
        OUTLINES.add(new Outline(pos, color, key, new double[0]));
    }

    public static void drawOutline(AABB box, int color, String key, double a, double b) {
        OUTLINES.add(new Outline(box, color, key, new double[]{a, b}));
    }
}
