// Stand-in for Minecraft: reads and writes one or more fields of a map element (DataFixerUpper).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Reads this codec's fields from a map element. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T input);

    /** Writes this codec's fields into out. */
    public abstract <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> out);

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
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                Map<T, T> out = new LinkedHashMap<>();
                ops.getMapValues(prefix).result().ifPresent(s -> s.forEach(p -> out.put(p.getFirst(), p.getSecond())));
                return self.encode(input, ops, out).map(ops::createMap);
            }

            @Override
            public String toString() {
                return self.toString();
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).map(to);
            }

            @Override
            public <T> DataResult<Map<T, T>> encode(S input, DynamicOps<T> ops, Map<T, T> out) {
                return self.encode(from.apply(input), ops, out);
            }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return ops.get(input, name).flatMap(e -> codec.parse(ops, e)
                        .mapError(m -> name + ": " + m));
            }

            @Override
            public <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> out) {
                return codec.encodeStart(ops, input).map(t -> {
                    out.put(ops.createString(name), t);
                    return out;
                });
            }

            @Override
            public String toString() {
                return "Field[" + name + ": " + codec + "]";
            }
        };
    }

}
