// Stand-in for Minecraft: the level's game rules (only the integer rules the mod reads).
package net.minecraft.world.level;

public class GameRules {
    public static final Key<IntegerValue> f_46143_ = new Key<>("randomTickSpeed", 3);

    /** Rules are never changed here: each has its default value. */
    public int m_46215_(Key<IntegerValue> key) {
        return key.defaultValue;
    }

    public static final class Key<T> {
        private final String id;
        private final int defaultValue;

        Key(String id, int defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static class IntegerValue {
    }
}
