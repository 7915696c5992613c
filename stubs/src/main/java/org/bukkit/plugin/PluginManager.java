/* Stand-in for Bukkit's PluginManager, not the real API: the loaded plugins and the event handlers. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	private record Handler(Listener listener, Method method) {
	}

	/**
	 * Ignores the plugin, which Bukkit records with each handler.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void addPlugin(JavaPlugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
	}

	/** Calls each handler whose parameter takes this event. */
	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				// Exceptions propagate, unlike Bukkit, which logs them and continues.
				handler.method.invoke(handler.listener, event);
			}
		}
	}
}
