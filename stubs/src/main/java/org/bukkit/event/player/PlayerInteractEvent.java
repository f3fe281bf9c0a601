// Stand-in for the Bukkit API's PlayerInteractEvent: a player clicks, with the item in that hand, maybe on a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's event also has hasItem, hasBlock and separate block and item results. This stub has
 * none of them.
 */
public class PlayerInteractEvent extends Event {
	private final Player player;
	private final Action action;
	private final ItemStack item;
	private final Block clickedBlock;
	private final EquipmentSlot hand;

	public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clickedBlock, EquipmentSlot hand) {
		this.player = player;
		this.action = action;
		this.item = item;
		this.clickedBlock = clickedBlock;
		this.hand = hand;
	}

	public Player getPlayer() {return player;}

	public Action getAction() {return action;}

	public ItemStack getItem() {return item;}

	public Block getClickedBlock() {return clickedBlock;}

	public EquipmentSlot getHand() {return hand;}
}
