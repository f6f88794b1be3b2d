// Stand-in for the Bukkit API's SimplePluginManager: loads a plug-in from its plugin.yml,
// and calls each registered listener's @EventHandler methods that take an event.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class SimplePluginManager implements PluginManager {

    public final List<Listener> listeners = new ArrayList<>();
    private final Server server;

    public SimplePluginManager(Server server) {
        this.server = server;
    }

    // Makes the main class that plugin.yml names, hands it the server and its data folder, and enables it
    public Plugin loadPlugin(File dataFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(server, dataFolder);
        plugin.onEnable();
        return plugin;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order without Bukkit's event priorities. A handler's
        // exception is rethrown here, whereas Bukkit logs it and goes on to the other handlers.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException ex) {
                        throw new IllegalStateException("Could not pass the event to " + listener, ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            }
        }
    }
}
