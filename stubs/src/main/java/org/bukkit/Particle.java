// Stand-in for the Bukkit API's Particle: the constants that the plug-in and its tests name.
package org.bukkit;

public enum Particle {
	SMOKE_NORMAL, LAVA, BLOCK_CRACK, ITEM_CRACK;
}
