// Stand-in for Forge's IEventBus (the host mod loader): listeners are called by the event type
// of their Consumer, resolved with typetools as Forge does.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> consumer);

    boolean post(Event event);

    static IEventBus create() {
        List<Consumer<Event>> listeners = new ArrayList<>();
        return new IEventBus() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends Event> void addListener(Consumer<T> consumer) {
                Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
                listeners.add(event -> {
                    if (type.isInstance(event)) {
                        ((Consumer<Event>) consumer).accept(event);
                    }
                });
            }

            @Override
            public boolean post(Event event) {
                for (Consumer<Event> listener : new ArrayList<>(listeners)) {
                    listener.accept(event);
                }
                return false;
            }
        };
    }
}
