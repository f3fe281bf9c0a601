// Stand-in for the Bukkit API's EntityEquipment: what a living entity wears.
package org.bukkit.inventory;

public class EntityEquipment {
	private volatile ItemStack helmet;
	private volatile ItemStack chestplate;

	public ItemStack getHelmet() {return helmet;}

	public void setHelmet(ItemStack helmet) {this.helmet = helmet;}

	public ItemStack getChestplate() {return chestplate;}

	public void setChestplate(ItemStack chestplate) {this.chestplate = chestplate;}
}
