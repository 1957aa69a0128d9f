// Stand-in for Minecraft: a codec for one primitive value (DataFixerUpper).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

abstract class PrimitiveCodec<A> implements Codec<A> {
    private final String name;

    PrimitiveCodec(String name) {
        this.name = name;
    }

    abstract <T> DataResult<A> read(DynamicOps<T> ops, T input);

    @Override
    public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        return read(ops, input).map(a -> Pair.of(a, ops.empty()));
    }

    @Override
    public String toString() {
        return name;
    }
}
