// Stand-in for the Bukkit API's Material: the constants that the plug-in and its tests name.
package org.bukkit;

public enum Material {
	AIR, STONE, CHEST, ARMOR_STAND, REDSTONE_BLOCK, SKULL_ITEM, IRON_CHESTPLATE;
}
