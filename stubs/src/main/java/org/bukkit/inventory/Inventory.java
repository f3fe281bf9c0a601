// Stand-in for the Bukkit API's Inventory: the stacks it holds, in the order they came, one slot each (stacks are not
// merged), 36 slots as a player's.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Inventory {
	private final List<ItemStack> contents = new CopyOnWriteArrayList<>();

	/** The stacks that found no free slot, by their index among the arguments. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			if (contents.size() < 36) contents.add(items[i]);
			else left.put(i, items[i]);
		}
		return left;
	}

	public ItemStack[] getContents() {return contents.toArray(new ItemStack[0]);}
}
