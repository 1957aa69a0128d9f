// Stand-in for Forge: the event bus implementation behind MinecraftForge.EVENT_BUS and the mod buses.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus() {
    }

    /**
     * Registering the same target twice adds its listeners twice in this stub, while Forge ignores
     * the repeat.
     */
    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        for (Method method : owner.getMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            // A method whose static-ness does not match the target is skipped silently here, while
            // Forge throws for it.
            if (sub == null || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take exactly one Event");
            }
            Class<?> generic = null;
            Type param = method.getGenericParameterTypes()[0];
            if (param instanceof ParameterizedType pt && pt.getActualTypeArguments()[0] instanceof Class<?> c) {
                generic = c;
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            add(new Listener(sub.priority(), sub.receiveCanceled(), params[0], generic, event -> {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException r) throw r;
                    if (cause instanceof Error err) throw err;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    // The listener's event type is not visible on a lambda, so it is learned on dispatch: a listener
    // whose own parameter cast rejects an event class is not called for that class again.
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        add(new Listener(EventPriority.NORMAL, false, null, null, (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCanceled, eventType, null, (Consumer<Event>) consumer));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            if (l.type != null) {
                if (!l.type.isInstance(event)) continue;
                // Only AttachCapabilitiesEvent is matched on its generic type here, so a listener
                // on any other parameterized event type is never called, while Forge checks every
                // generic event.
                if (l.generic != null && !(event instanceof AttachCapabilitiesEvent<?> a && a.getGenericType() == l.generic)) continue;
                l.call.accept(event);
            } else {
                Boolean fits = l.fits.get(event.getClass());
                if (fits == null) {
                    // Forge resolves a lambda's event type when the listener is added; here the
                    // first event of each class is itself the probe, so a fitting listener still
                    // receives it.
                    fits = tryAccept(l.call, event);
                    l.fits.put(event.getClass(), fits);
                } else if (fits) {
                    l.call.accept(event);
                }
            }
        }
        return event.isCanceled();
    }

    // Calls the listener; false when it threw the cast failure of its own parameter (raised right at this call).
    private static boolean tryAccept(Consumer<Event> call, Event event) {
        try {
            call.accept(event);
            return true;
        } catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            int i = st.length > 0 && st[0].getClassName().contains("$$Lambda") ? 1 : 0;
            if (st.length > i && st[i].getClassName().equals(EventBus.class.getName())
                    && st[i].getMethodName().equals("tryAccept")) {
                return false;
            }
            throw e;
        }
    }

    private void add(Listener listener) {
        synchronized (listeners) {
            int at = listeners.size();
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i).priority.ordinal() > listener.priority.ordinal()) {
                    at = i;
                    break;
                }
            }
            listeners.add(at, listener);
        }
    }

    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type;
        final Class<?> generic;
        final Consumer<Event> call;
        final Map<Class<?>, Boolean> fits = new ConcurrentHashMap<>();

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Class<?> generic, Consumer<Event> call) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.generic = generic;
            this.call = call;
        }
    }
}
