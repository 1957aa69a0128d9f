// Stand-in for Forge: runs side-specific code; client and server share this process.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        // Single player: both sides are present, so the client side runs too.
        toRun.get().run();
    }
}
