// Stand-in for Forge's event bus: dispatches posted events, in registration order, to the listeners whose event type they are.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** type == null: an addListener consumer whose event type is only known to its lambda's cast. */
    private record Listener(Class<?> type, Consumer<Event> action) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        for (Method m : owner.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            m.setAccessible(true);
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], e -> invoke(m, receiver, e)));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, (Consumer<Event>) listener));
    }

    @Override
    public void post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (l.type != null) {
                if (l.type.isInstance(event)) l.action.accept(event);
                continue;
            }
            // Forge works out an addListener lambda's event type when the listener is added and
            // calls it only for that type. Here every such consumer is called, and a
            // ClassCastException from the lambda's own cast counts as "not this type".
            try {
                l.action.accept(event);
            } catch (ClassCastException e) {
                if (!thrownByLambdaCast(e)) throw e;
            }
        }
    }

    /** True when the cast failed in the lambda's own bridge, i.e. the event is not the listener's type. */
    private static boolean thrownByLambdaCast(ClassCastException e) {
        for (StackTraceElement f : e.getStackTrace()) {
            if (!f.getClassName().contains("$$Lambda")) return f.getClassName().equals(EventBus.class.getName());
        }
        return false;
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
