// Stand-in for the Bukkit API's Sound: the constants that the plug-in and its tests name.
package org.bukkit;

public enum Sound {
	ENTITY_ARMORSTAND_BREAK, ENTITY_ZOMBIE_ATTACK_IRON_DOOR, ITEM_SHIELD_BREAK;
}
