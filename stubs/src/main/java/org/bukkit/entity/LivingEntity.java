// Stand-in for the Bukkit API's LivingEntity: health bounded by the max-health attribute, equipment, line of sight
// through air blocks, and launching projectiles. Nothing here deals damage by itself.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity {
	private final AttributeInstance maxHealth = new AttributeInstance(20);
	private final EntityEquipment equipment = new EntityEquipment();
	private volatile double health = 20;

	/** Max health is the one attribute there is. */
	public AttributeInstance getAttribute(Attribute attribute) {return maxHealth;}

	public double getHealth() {return health;}

	public void setHealth(double health) {
		if (health < 0 || health > maxHealth.getValue()) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth.getValue() + ", not " + health);
		this.health = health;
	}

	public EntityEquipment getEquipment() {return equipment;}

	public Location getEyeLocation() {return getLocation().add(0, getHeight() * 0.85, 0);}

	/** False when a block that is not air lies on the line between the two pairs of eyes. */
	public boolean hasLineOfSight(Entity other) {
		Location at = getEyeLocation();
		Location to = other instanceof LivingEntity ? ((LivingEntity) other).getEyeLocation() : other.getLocation();
		int steps = (int) (at.distance(to) * 4) + 1;
		Vector step = to.toVector().subtract(at.toVector()).multiply(1.0 / steps);
		for (int i = 1; i < steps; i++)
			if (at.add(step.getX(), step.getY(), step.getZ()).getBlock().getType() != Material.AIR) return false;
		return true;
	}

	public <T extends Projectile> T launchProjectile(Class<? extends T> type, Vector velocity) {
		T projectile = getWorld().spawn(getEyeLocation(), type);
		projectile.setShooter(this);
		projectile.setVelocity(velocity);
		return projectile;
	}
}
