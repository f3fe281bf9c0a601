// Stand-in for the Bukkit API's ArmorStand: size and helmet; its poses are only drawn by a client.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStand extends LivingEntity {
	private boolean small;

	public boolean isSmall() {return small;}

	public void setSmall(boolean small) {this.small = small;}

	public void setHelmet(ItemStack item) {getEquipment().setHelmet(item);}

	public void setHeadPose(EulerAngle pose) {}

	public void setBodyPose(EulerAngle pose) {}

	public void setLeftLegPose(EulerAngle pose) {}

	public void setRightLegPose(EulerAngle pose) {}
}
