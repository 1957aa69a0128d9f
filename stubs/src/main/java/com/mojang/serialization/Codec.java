// Stand-in for Minecraft: two-way conversion between a value and a tree format (DataFixerUpper).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.optionalField(name, this);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.optionalField(name, this).xmap(o -> o.orElse(defaultValue), a -> Optional.ofNullable(a));
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of((S) s, p.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            public String toString() {
                return self + "[mapped]";
            }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T item : (Iterable<T>) stream::iterator) {
                        DataResult<A> r = element.parse(ops, item);
                        if (r.result().isEmpty()) return DataResult.error(() -> r.error().get().message());
                        out.add(r.result().get());
                    }
                    return DataResult.success(Pair.of(out, input));
                });
            }

            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    if (r.result().isEmpty()) return DataResult.error(() -> r.error().get().message());
                    out.add(r.result().get());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override
            public String toString() {
                return "ListCodec[" + element + "]";
            }
        };
    }

    Codec<Boolean> BOOL = new PrimitiveCodec<>("Boolean") {
        @Override
        <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }

        @Override
        <T> T write(DynamicOps<T> ops, Boolean value) {
            return ops.createBoolean(value);
        }
    };

    Codec<Byte> BYTE = new PrimitiveCodec<>("Byte") {
        @Override
        <T> DataResult<Byte> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::byteValue);
        }

        @Override
        <T> T write(DynamicOps<T> ops, Byte value) {
            return ops.createNumeric(value);
        }
    };

    Codec<Short> SHORT = new PrimitiveCodec<>("Short") {
        @Override
        <T> DataResult<Short> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::shortValue);
        }

        @Override
        <T> T write(DynamicOps<T> ops, Short value) {
            return ops.createNumeric(value);
        }
    };

    Codec<Integer> INT = new PrimitiveCodec<>("Integer") {
        @Override
        <T> DataResult<Integer> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }

        @Override
        <T> T write(DynamicOps<T> ops, Integer value) {
            return ops.createNumeric(value);
        }
    };

    Codec<Long> LONG = new PrimitiveCodec<>("Long") {
        @Override
        <T> DataResult<Long> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::longValue);
        }

        @Override
        <T> T write(DynamicOps<T> ops, Long value) {
            return ops.createNumeric(value);
        }
    };

    Codec<Float> FLOAT = new PrimitiveCodec<>("Float") {
        @Override
        <T> DataResult<Float> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }

        @Override
        <T> T write(DynamicOps<T> ops, Float value) {
            return ops.createNumeric(value);
        }
    };

    Codec<Double> DOUBLE = new PrimitiveCodec<>("Double") {
        @Override
        <T> DataResult<Double> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::doubleValue);
        }

        @Override
        <T> T write(DynamicOps<T> ops, Double value) {
            return ops.createNumeric(value);
        }
    };

    Codec<String> STRING = new PrimitiveCodec<>("String") {
        @Override
        <T> DataResult<String> read(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        <T> T write(DynamicOps<T> ops, String value) {
            return ops.createString(value);
        }
    };
}
