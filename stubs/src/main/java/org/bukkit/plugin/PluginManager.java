// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Consumer<Object>> handlers = new ArrayList<Consumer<Object>>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are found here; Bukkit also registers the listener's own non-public
        // handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class)) continue;
            Class<?> eventType = method.getParameterTypes()[0];
            handlers.add(event -> {
                if (!eventType.isInstance(event)) return;
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    // As a server logs it: the event goes on to the other handlers.
                    System.out.println("Could not pass event " + eventType.getSimpleName() + " to "
                            + plugin.getClass().getName() + ": " + (e.getCause() == null ? e : e.getCause()));
                }
            });
        }
    }

    public void callEvent(Object event) {
        // Handlers run in registration order here, while Bukkit orders them by priority.
        for (Consumer<Object> handler : handlers) {
            handler.accept(event);
        }
    }
}
