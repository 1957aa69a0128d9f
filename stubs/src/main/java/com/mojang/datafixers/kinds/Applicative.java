// Stand-in for Minecraft: combines several F-values with a function (DataFixerUpper).
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1> {
    /** Stand-in internal: combines the parts' values, in order, with fn. */
    <R> App<F, R> combine(List<? extends App<F, ?>> parts, Function<Object[], R> fn);
}
