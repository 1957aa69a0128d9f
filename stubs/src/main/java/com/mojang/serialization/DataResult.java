// Stand-in for Minecraft: a value or an error message (DataFixerUpper).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    /**
     * An error here holds only its message: unlike the library's DataResult, it carries no partial
     * value, so map and flatMap drop straight to the error and PartialResult offers nothing but
     * message().
     */
    public Optional<PartialResult<R>> error() {
        return error == null ? Optional.empty() : Optional.of(new PartialResult<>(error.get()));
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return error == null ? success(function.apply(value)) : new DataResult<>(null, error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return error == null ? function.apply(value) : new DataResult<>(null, error);
    }

    public DataResult<R> mapError(Function<String, String> function) {
        return error == null ? this : error(() -> function.apply(error.get()));
    }

    @Override
    public String toString() {
        return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error.get() + "']";
    }

    public static final class PartialResult<R> {
        private final String message;

        PartialResult(String message) {
            this.message = message;
        }

        public String message() {
            return message;
        }

        @Override
        public String toString() {
            return message;
        }
    }
}
