// Stand-in for Minecraft's RandomSource: random numbers from a java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double m_188500_();

    int m_188503_(int bound);

    static RandomSource m_216327_() {
        Random random = new Random();
        return new RandomSource() {
            public double m_188500_() {
                return random.nextDouble();
            }

            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }
        };
    }

    /** mean plus spread times the difference of two uniform draws: triangular on (mean - spread, mean + spread). */
    default double m_216328_(double mean, double spread) {
        return mean + spread * (m_188500_() - m_188500_());
    }
}
