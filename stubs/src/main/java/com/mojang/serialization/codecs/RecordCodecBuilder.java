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
import java.util.function.Function;

/** One part of a record: reads an F from the map. Nothing here encodes, so the getters go unused. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 {
    }

    private final MapCodec<F> decoder;

    private RecordCodecBuilder(MapCodec<F> decoder) {
        this.decoder = decoder;
    }

    /** A field part: decodes with the codec. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec);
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
        return unbox(builder.apply(instance())).decoder;
    }

    public static final class Instance<O> implements Applicative<Mu<O>> {
        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        @Override
        public <R> App<RecordCodecBuilder.Mu<O>, R> combine(List<? extends App<RecordCodecBuilder.Mu<O>, ?>> parts, Function<Object[], R> fn) {
            List<RecordCodecBuilder<O, ?>> builders = parts.stream().<RecordCodecBuilder<O, ?>>map(p -> (RecordCodecBuilder<O, ?>) p).toList();
            return new RecordCodecBuilder<>(new MapCodec<R>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, T input) {
                    Object[] values = new Object[builders.size()];
                    for (int i = 0; i < values.length; i++) {
                        // This stops at the first field that fails and reports only that field's
                        // message; the library's record codec decodes every field and joins all of
                        // their error messages into one.
                        DataResult<?> r = builders.get(i).decoder.decode(ops, input);
                        if (r.error().isPresent()) {
                            String message = r.error().get().message();
                            return DataResult.error(() -> message);
                        }
                        values[i] = r.result().orElse(null);
                    }
                    return DataResult.success(fn.apply(values));
                }
            });
        }
    }
}
