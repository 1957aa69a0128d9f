// Stand-in for Minecraft: reads one tree format (JSON here) (DataFixerUpper).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    DataResult<String> getStringValue(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** The member of a map element; an error when the input is no map or lacks the key. */
    DataResult<T> get(T input, String key);
}
