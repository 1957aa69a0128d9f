// Stand-in for Minecraft: builds a codec for a record from its field codecs (DataFixerUpper).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** One part of a record: reads an F from the map, and writes the O's fields into the map. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 {
    }

    private final MapCodec<F> decoder;
    private final MapCodec<O> encoder;

    private RecordCodecBuilder(MapCodec<F> decoder, MapCodec<O> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    /** A field part: decodes with the codec, encodes the getter's value. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec, codec.xmap(f -> {
            throw new UnsupportedOperationException("encode only");
        }, getter));
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Instance<O> instance() {
        return new Instance<>();
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> built = unbox(builder.apply(instance()));
        return new MapCodec<>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, T input) {
                return built.decoder.decode(ops, input);
            }

            @Override
            public <T> DataResult<Map<T, T>> encode(O input, DynamicOps<T> ops, Map<T, T> out) {
                return built.encoder.encode(input, ops, out);
            }
        };
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> implements Applicative.Mu {
        }

        public <A> App<RecordCodecBuilder.Mu<O>, A> point(A value) {
            return new RecordCodecBuilder<>(constant(value), nothing());
        }

        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        @Override
        public <R> App<RecordCodecBuilder.Mu<O>, R> combine(List<? extends App<RecordCodecBuilder.Mu<O>, ?>> parts, Function<Object[], R> fn) {
            List<RecordCodecBuilder<O, ?>> builders = parts.stream().<RecordCodecBuilder<O, ?>>map(p -> (RecordCodecBuilder<O, ?>) p).toList();
            MapCodec<R> decoder = new MapCodec<>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, T input) {
                    Object[] values = new Object[builders.size()];
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> r = builders.get(i).decoder.decode(ops, input);
                        if (r.error().isPresent()) {
                            String message = r.error().get().message();
                            return DataResult.error(() -> message);
                        }
                        values[i] = r.result().orElse(null);
                    }
                    return DataResult.success(fn.apply(values));
                }

                @Override
                public <T> DataResult<Map<T, T>> encode(R input, DynamicOps<T> ops, Map<T, T> out) {
                    throw new UnsupportedOperationException("decode only");
                }
            };
            MapCodec<O> encoder = new MapCodec<>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, T input) {
                    throw new UnsupportedOperationException("encode only");
                }

                @Override
                public <T> DataResult<Map<T, T>> encode(O input, DynamicOps<T> ops, Map<T, T> out) {
                    DataResult<Map<T, T>> result = DataResult.success(out);
                    for (RecordCodecBuilder<O, ?> b : builders) {
                        result = result.flatMap(m -> b.encoder.encode(input, ops, m));
                    }
                    return result;
                }
            };
            return new RecordCodecBuilder<>(decoder, encoder);
        }

        private static <A> MapCodec<A> constant(A value) {
            return new MapCodec<>() {
                @Override
                public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                    return DataResult.success(value);
                }

                @Override
                public <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> out) {
                    return DataResult.success(out);
                }
            };
        }

        private static <O> MapCodec<O> nothing() {
            return constant(null);
        }
    }
}
