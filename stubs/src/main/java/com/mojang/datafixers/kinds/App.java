// Stand-in for Minecraft: a value of type constructor F applied to A (DataFixerUpper).
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
