// Stand-in for Minecraft: a list that picks entries at random by weight.
package net.minecraft.util.random;

import net.minecraft.util.RandomSource;

import java.util.List;
import java.util.Optional;

public class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> items;
    private final int totalWeight;

    protected WeightedRandomList(List<? extends E> items) {
        this.items = List.copyOf(items);
        int total = 0;
        // A sum above Integer.MAX_VALUE wraps around here, while Minecraft rejects it with an
        // exception.
        for (E e : this.items) total += e.m_142631_().m_146281_();
        this.totalWeight = total;
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> m_146328_(List<E> items) {
        return new WeightedRandomList<>(items);
    }

    /** Empty when there are no entries or all weights are zero. */
    public Optional<E> m_216829_(RandomSource random) {
        if (totalWeight == 0) return Optional.empty();
        int roll = random.m_188503_(totalWeight);
        for (E e : items) {
            roll -= e.m_142631_().m_146281_();
            if (roll < 0) return Optional.of(e);
        }
        return Optional.empty();
    }

    public List<E> m_146338_() {
        return items;
    }
}
