// Stand-in for the Bukkit API's GameMode: the constants that the plug-in and its tests name.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE;
}
