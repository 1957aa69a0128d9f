// Stand-in for Minecraft: reads one or more fields of a map element (DataFixerUpper).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Reads this codec's fields from a map element. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T input);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                if (ops.getMapValues(input).result().isEmpty()) return DataResult.error(() -> "Not a map: " + input);
                return self.decode(ops, input).map(a -> Pair.of(a, input));
            }

            @Override
            public String toString() {
                return self.toString();
            }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                // Parse errors gain a "name: " prefix here; DataFixerUpper's field decoder returns
                // the inner error unchanged.
                return ops.get(input, name).flatMap(e -> codec.parse(ops, e)
                        .mapError(m -> name + ": " + m));
            }

            @Override
            public String toString() {
                return "Field[" + name + ": " + codec + "]";
            }
        };
    }

}
