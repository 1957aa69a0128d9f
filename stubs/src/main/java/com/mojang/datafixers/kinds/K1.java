// Stand-in for Minecraft: marker for a type constructor witness (DataFixerUpper).
package com.mojang.datafixers.kinds;

public interface K1 {
}
