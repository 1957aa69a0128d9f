// Stand-in for Minecraft: a seeded random number source.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource m_216327_() {
        return new Splitmix(System.nanoTime() ^ Double.doubleToLongBits(Math.random()));
    }

    /**
     * The same seed gives other numbers here than in Minecraft, whose seeded source is a linear
     * congruential generator like java.util.Random, not SplitMix64.
     */
    static RandomSource m_216335_(long seed) {
        return new Splitmix(seed);
    }

    long m_188505_();

    /** Uniform in [0, bound). */
    int m_188503_(int bound);

    boolean m_188499_();

    float m_188501_();

    double m_188500_();

    /** SplitMix64: small, fast and fully determined by its seed. */
    final class Splitmix implements RandomSource {
        private long state;

        Splitmix(long seed) {
            state = seed;
        }

        @Override
        public long m_188505_() {
            long z = (state += 0x9E3779B97F4A7C15L);
            z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
            z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
            return z ^ (z >>> 31);
        }

        @Override
        public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            long r = (m_188505_() >>> 33);
            return (int) ((r * bound) >>> 31);
        }

        @Override
        public boolean m_188499_() {
            return (m_188505_() & 1L) != 0;
        }

        @Override
        public float m_188501_() {
            return (m_188505_() >>> 40) * 0x1.0p-24f;
        }

        @Override
        public double m_188500_() {
            return (m_188505_() >>> 11) * 0x1.0p-53;
        }
    }
}
