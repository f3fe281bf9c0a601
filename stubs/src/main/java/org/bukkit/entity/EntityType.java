// Stand-in for the Bukkit API's EntityType: the kinds the plug-in and its tests use, with the class the stand-in
// world makes for each and its height in blocks.
package org.bukkit.entity;

public enum EntityType {
	ARMOR_STAND(ArmorStand.class, 1.975), PLAYER(Player.class, 1.8), ZOMBIE(Monster.class, 1.95), COW(Animals.class, 1.4),
	SNOWBALL(Snowball.class, 0.25), ARROW(Arrow.class, 0.5), FIREBALL(Fireball.class, 1), WITHER_SKULL(WitherSkull.class, 0.3125),
	DROPPED_ITEM(Item.class, 0.25);

	private final Class<? extends Entity> entityClass;
	private final double height;

	EntityType(Class<? extends Entity> entityClass, double height) {
		this.entityClass = entityClass;
		this.height = height;
	}

	public Class<? extends Entity> getEntityClass() {return entityClass;}

	public double getHeight() {return height;}
}
