// Stand-in for Minecraft's Mth: small maths helpers.
package net.minecraft.util;

public final class Mth {
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    public static int m_14165_(double value) {
        return (int) Math.ceil(value);
    }

    /** a + delta * (b - a). */
    public static double m_14139_(double delta, double a, double b) {
        return a + delta * (b - a);
    }

    /** Fractional part: value minus its floor. */
    public static double m_14185_(double value) {
        return value - Math.floor(value);
    }

    public static int m_14205_(double value) {
        return value == 0 ? 0 : value > 0 ? 1 : -1;
    }
}
