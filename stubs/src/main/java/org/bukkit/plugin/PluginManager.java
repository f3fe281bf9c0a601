// Stand-in for the Bukkit API's PluginManager: loads a plugin from its jar (or classes folder) in a class loader of its
// own, enables and disables it, registers its plugin.yml commands and its @EventHandler methods, and calls events on the
// handlers that take exactly that event.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Server server;
	private final Map<String, JavaPlugin> plugins = new ConcurrentHashMap<>();
	private final List<Handler> handlers = new CopyOnWriteArrayList<>();

	public PluginManager(Server server) {this.server = server;}

	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class).newInstance();
		// Loading also enables here, unlike Bukkit, where loadPlugin leaves the plugin disabled
		// until enablePlugin is called.
		enablePlugin(plugin, description);
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.init(server, description);
		plugins.put(description.getName(), plugin);
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey(), plugin);
			server.getCommandMap().put(entry.getKey().toLowerCase(), command);
			Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
			if (aliases instanceof List) for (Object alias : (List<?>) aliases) server.getCommandMap().put(alias.toString().toLowerCase(), command);
		}
		plugin.onEnable();
		server.getLogger().info("Enabled " + description.getName() + " " + description.getVersion());
	}

	/** Disables every plugin, cancelling its tasks and dropping its handlers and commands. */
	public void disablePlugins() {
		for (JavaPlugin plugin : plugins.values()) {
			plugin.onDisable();
			server.getScheduler().cancelTasks(plugin);
			handlers.removeIf(handler -> handler.plugin == plugin);
			server.getCommandMap().values().removeIf(command -> command.getPlugin() == plugin);
		}
		plugins.clear();
	}

	public JavaPlugin getPlugin(String name) {return plugins.get(name);}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(plugin, listener, method));
	}

	public void callEvent(Event event) {
		// Handlers run in registration order, ignoring EventHandler priority, unlike Bukkit, which
		// sorts them by priority.
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0] != event.getClass()) continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				// A failing handler stops the event and throws here, unlike Bukkit, which logs the
				// error and goes on to the next handler.
				throw new RuntimeException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static class Handler {
		final JavaPlugin plugin;
		final Listener listener;
		final Method method;

		Handler(JavaPlugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}
	}
}
