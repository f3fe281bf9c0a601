// Stand-in for the Bukkit API's PlayerArmorStandManipulateEvent: a player takes or swaps an armor stand's equipment.
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class PlayerArmorStandManipulateEvent extends PlayerInteractAtEntityEvent {
	public PlayerArmorStandManipulateEvent(Player player, ArmorStand clicked) {super(player, clicked);}

	@Override
	public ArmorStand getRightClicked() {return (ArmorStand) super.getRightClicked();}
}
