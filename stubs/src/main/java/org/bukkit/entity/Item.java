// Stand-in for the Bukkit API's Item: a stack lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private ItemStack itemStack;

	public ItemStack getItemStack() {return itemStack;}

	public void setItemStack(ItemStack stack) {itemStack = stack;}
}
