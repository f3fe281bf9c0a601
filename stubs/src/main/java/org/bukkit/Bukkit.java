// Stand-in for the Bukkit API's static entry point: hands each call on to the running stand-in Server.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {return server;}

	public static void setServer(Server server) {Bukkit.server = server;}

	public static PluginManager getPluginManager() {return server.getPluginManager();}

	public static BukkitScheduler getScheduler() {return server.getScheduler();}

	public static List<World> getWorlds() {return server.getWorlds();}

	public static World getWorld(String name) {return server.getWorld(name);}

	public static OfflinePlayer getOfflinePlayer(UUID id) {return server.getOfflinePlayer(id);}
}
