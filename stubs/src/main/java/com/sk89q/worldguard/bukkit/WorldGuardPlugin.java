// Stand-in for the WorldGuard plugin: cuboid regions with member names, added by the host. A player may build outside
// every region and inside those that list him.
package com.sk89q.worldguard.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
	private final List<Region> regions = new CopyOnWriteArrayList<>();

	public static WorldGuardPlugin inst() {return (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");}

	/** The blocks from min to max, both included, in min's world. */
	public void addRegion(Location min, Location max, String... members) {regions.add(new Region(min, max, members));}

	public boolean canBuild(Player player, Location loc) {
		for (Region region : regions) if (region.contains(loc) && !region.members.contains(player.getName().toLowerCase())) return false;
		return true;
	}

	private static class Region {
		final Location min;
		final Location max;
		final List<String> members = new CopyOnWriteArrayList<>();

		Region(Location min, Location max, String... members) {
			this.min = min;
			this.max = max;
			for (String member : members) this.members.add(member.toLowerCase());
		}

		boolean contains(Location loc) {
			return loc.getWorld() == min.getWorld() && between(loc.getBlockX(), min.getBlockX(), max.getBlockX())
					&& between(loc.getBlockY(), min.getBlockY(), max.getBlockY()) && between(loc.getBlockZ(), min.getBlockZ(), max.getBlockZ());
		}

		static boolean between(int value, int low, int high) {return value >= low && value <= high;}
	}
}
