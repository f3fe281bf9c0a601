// Stand-in for the Bukkit API's OfflinePlayer: a player the server may know, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	/** Null when the server does not know the player. */
	String getName();

	UUID getUniqueId();
}
