// Stand-in for the Bukkit API's JavaPlugin: what a plugin gets from the server that loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private Logger logger;

	/** Called by the plugin manager before onEnable. */
	public final void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
		logger = new Logger(description.getName(), null) {};
		logger.setParent(server.getLogger());
	}

	public void onEnable() {}

	public void onDisable() {}

	public Server getServer() {return server;}

	public String getName() {return description.getName();}

	public PluginDescriptionFile getDescription() {return description;}

	public Logger getLogger() {return logger;}

	/** plugins/<name> */
	public File getDataFolder() {return new File(server.getPluginsFolder(), description.getName());}

	public PluginCommand getCommand(String name) {return server.getPluginCommand(name);}
}
