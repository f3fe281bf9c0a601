// Stand-in for the Bukkit API's EquipmentSlot: the hands a player uses.
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND, OFF_HAND;
}
