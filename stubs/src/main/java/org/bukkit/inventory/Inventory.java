// Stand-in for the Bukkit API's Inventory: the stacks it holds, in the order they came.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Inventory {
	private final List<ItemStack> contents = new CopyOnWriteArrayList<>();

	public void addItem(ItemStack... items) {contents.addAll(Arrays.asList(items));}

	public ItemStack[] getContents() {return contents.toArray(new ItemStack[0]);}
}
