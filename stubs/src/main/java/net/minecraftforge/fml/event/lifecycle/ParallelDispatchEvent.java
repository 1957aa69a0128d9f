// Stand-in for Forge: a setup event whose queued work runs after all listeners, on the main thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> queued = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        queued.add(() -> {
            work.run();
            done.complete(null);
        });
        return done;
    }

    /** Stub-internal: runs the queued work in order (the launcher calls it after posting). */
    public void runQueuedWork() {
        for (Runnable work : queued) {
            work.run();
        }
        queued.clear();
    }
}
