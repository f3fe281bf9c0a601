// Stand-in for the Bukkit API's ItemStack: a type, an amount, a data value and an item meta, which skulls have as a
// SkullMeta. The meta given is the stack's own until setItemMeta replaces it.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
	private final Material type;
	private final short data;
	private volatile int amount;
	private volatile ItemMeta meta;

	public ItemStack(Material type) {this(type, 1, (short) 0);}

	public ItemStack(Material type, int amount, short data) {
		this.type = type;
		this.amount = amount;
		this.data = data;
	}

	public Material getType() {return type;}

	public int getAmount() {return amount;}

	public void setAmount(int amount) {this.amount = amount;}

	public boolean hasItemMeta() {return meta != null;}

	public ItemMeta getItemMeta() {return meta != null ? meta : type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();}

	public void setItemMeta(ItemMeta meta) {this.meta = meta;}

	@Override
	public String toString() {return "ItemStack{" + type + ":" + data + " x " + amount + "}";}
}
