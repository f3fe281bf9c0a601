// Stand-in for the Bukkit API's Projectile: an entity with the one who launched it.
package org.bukkit.entity;

public class Projectile extends Entity {
	private volatile LivingEntity shooter;

	public LivingEntity getShooter() {return shooter;}

	public void setShooter(LivingEntity shooter) {this.shooter = shooter;}
}
