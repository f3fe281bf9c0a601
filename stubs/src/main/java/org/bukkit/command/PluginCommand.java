// Stand-in for the Bukkit API's PluginCommand: a command from a plugin.yml, run by the executor the plugin sets.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
	private final JavaPlugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String name, JavaPlugin plugin) {
		super(name);
		this.plugin = plugin;
	}

	public JavaPlugin getPlugin() {return plugin;}

	public void setExecutor(CommandExecutor executor) {this.executor = executor;}

	public boolean execute(CommandSender sender, String label, String[] args) {return executor.onCommand(sender, this, label, args);}
}
