// Stand-in for the Bukkit API's Entity: a unique id, a place in a world, metadata, a custom name and a velocity.
// No physics or AI: an entity stays where it is put.
package org.bukkit.entity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class Entity {
	private static final AtomicInteger lastId = new AtomicInteger();
	private final int id = lastId.incrementAndGet();
	private final Map<String, FixedMetadataValue> metadata = new ConcurrentHashMap<>();
	private volatile Location location;
	private volatile boolean dead;
	private volatile Vector velocity = new Vector(0, 0, 0);
	private boolean invulnerable;
	private String customName;

	public int getEntityId() {return id;}

	public EntityType getType() {
		for (EntityType type : EntityType.values()) if (type.getEntityClass() == getClass()) return type;
		return null;
	}

	/**
	 * Without a custom name, this gives the enum constant, such as ZOMBIE, where a server gives
	 * the entity type's display name.
	 */
	public String getName() {return customName != null ? customName : getType().name();}

	public double getHeight() {return getType().getHeight();}

	public World getWorld() {return location.getWorld();}

	/** A copy, as the API gives. */
	public Location getLocation() {return location.clone();}

	public boolean teleport(Location loc) {
		location = loc.clone();
		return true;
	}

	public boolean isDead() {return dead;}

	/**
	 * Only removal makes an entity invalid. In Bukkit, an entity in an unloaded chunk is invalid
	 * too.
	 */
	public boolean isValid() {return !dead;}

	public void remove() {
		dead = true;
		getWorld().getEntities().remove(this);
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = getWorld().getNearbyEntities(location, x, y, z);
		near.remove(this);
		return near;
	}

	/**
	 * One value per key, so a later plugin replaces an earlier one. Bukkit keeps one value per
	 * plugin.
	 */
	public void setMetadata(String key, FixedMetadataValue value) {metadata.put(key, value);}

	public boolean hasMetadata(String key) {return metadata.containsKey(key);}

	public Vector getVelocity() {return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());}

	public void setVelocity(Vector v) {velocity = new Vector(v.getX(), v.getY(), v.getZ());}

	public boolean isInvulnerable() {return invulnerable;}

	public void setInvulnerable(boolean invulnerable) {this.invulnerable = invulnerable;}

	public String getCustomName() {return customName;}

	public void setCustomName(String name) {customName = name;}

	/** Only a client draws names. */
	public void setCustomNameVisible(boolean visible) {}
}
