/*
 * A live turret: it wraps an armor stand spawned in the constructor and keeps its type, target
 * groups, owner and model. Location and current health are read from the stand, so they follow
 * what happens in the world. targeting turns the stand toward a target, and shot and playExplosion
 * schedule their world changes on the server's main thread, because the Bukkit entity API must be
 * used there. harvested is volatile, so a value written by one thread is seen by others.
 */
package ru.Zensavio.striketurrets;

import java.util.NoSuchElementException;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.WitherSkull;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

public class Turel {
	enum Type {
		PISTOL,
		MINIGUN,
		SHOTGUN,
		RIFLE,
		BAZOOKA,
		WITHER;
	}
	
	enum Aiming {
		PLAYER,
		MONSTER,
		ANIMAL;
	    
		/**
		 * Maps the two-letter codes PL, MN and AN; any other code gives null, and a null code
		 * throws NullPointerException.
		 */
		public static Aiming getByCode(String code) {
	        return code.equals("PL")? PLAYER 
	             : code.equals("MN")? MONSTER
	             : code.equals("AN")? ANIMAL
	             : null;
	    }
	}
	
	private Type type;
	private double maxHealth;
	private double health;
	private String owner;
	private String ownerUniqueId;
	private String displayName;
	private String model;
	private Location loc;
	private ArmorStand as;
	
	private long lastShotTime = 0;
	private Set<Aiming> aiming;
	private volatile boolean harvested = false;
	
	/**
	 * The stand is spawned at once, so loc's world must be loaded when the constructor runs.
	 */
	public Turel(Type type, double maxHealth, double health, Set<Aiming> aiming,Location loc, String model, String displayName, OfflinePlayer owner) {
		this.type = type;
		this.maxHealth = maxHealth;
		this.health = health;
		this.loc = loc;
		this.model = model;
		this.displayName = displayName;
		this.owner = owner.getName();
		this.aiming = aiming;
		this.ownerUniqueId = owner.getUniqueId().toString();
		as = spawnTurel(owner);
	}
	
	public Type getType() {return this.type;}
	
	public Location getLocation() {return as.getLocation();}
	
	public String getModel() {return this.model;}
	
	public String getOwner() {return this.owner;}
	
	public Set<Aiming> getAiming() {return this.aiming;}
	
	public boolean isDead() {return as.isDead();}
	
	public boolean isValid() {return as.isValid();}
	
	public ArmorStand getObject() {return this.as;}
	
	public String getDisplayName() {return this.displayName;}
	
	public double getHealth() {return as.getHealth();}

	public double getMaxHealth() {return this.maxHealth;}
	
	public String getOwnerUniqueId() {return this.ownerUniqueId;}
	
	public long getLastShotTime() {return this.lastShotTime;}
	
	public boolean isHarvested() {return this.harvested;}
	
	public void despawn(boolean harvested) {
		this.harvested = harvested;
		as.remove();
	}
	
	private ArmorStand spawnTurel(OfflinePlayer owner) {
		ArmorStand armorStand = (ArmorStand) loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
		
		Utils.addSkull(armorStand, owner);
		armorStand.setSmall(true);
		armorStand.setInvulnerable(true);
		// The max-health attribute is set before the health, since Bukkit rejects a health above
		// the maximum.
		armorStand.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(maxHealth);
		armorStand.setHealth(health);
		armorStand.setCustomName(displayName);
		armorStand.setCustomNameVisible(true);

		return armorStand;
	}
	
	public void targeting(Entity target) {
		Location origin = as.getLocation();
		double initYaw = origin.getYaw();
		Location loc = target.getLocation();
		loc.setY(loc.getY() + target.getHeight() / 2);
		Vector tgt = loc.toVector();
		// setDirection points origin at the target's mid-height and sets a yaw in [0, 360) and a
		// pitch.
		origin.setDirection(tgt.subtract(origin.toVector()));
		// The yaw is made relative to the stand's previous yaw and wrapped to [-180, 180): old 10
		// and new 350 give 340, which becomes -20.
		double yaw = (origin.getYaw() - initYaw);
		double pitch = origin.getPitch();
		if(yaw < -180) yaw += 360;
		else if(yaw >= 180) yaw -= 360;
		EulerAngle ea = new EulerAngle(Math.toRadians(pitch), Math.toRadians(yaw), 0d);
		as.teleport(origin);
		as.setHeadPose(ea);
		as.setBodyPose(new EulerAngle(0d, Math.toRadians(yaw), 0d));
		as.setLeftLegPose(new EulerAngle(0d, Math.toRadians(yaw), 0d));
		as.setRightLegPose(new EulerAngle(0d, Math.toRadians(yaw), 0d));
	}
	
	public void shot(final Entity ent) {
		Bukkit.getScheduler().runTask(StrikeTurrets.getInstance(), new Runnable() {
			@Override
	        public void run() {
				Vector pos = as.getLocation().toVector();
				Location loc = ent.getLocation();
				loc.setY(loc.getY() + ent.getHeight() / 2);
				Vector velocity = loc.toVector().subtract(pos); 
				int shot = 1;
				// A shotgun fires a number of pellets from Utils.getRandomInRange(5, 9); every
				// other type fires one.
				if (type == Type.SHOTGUN) shot = Utils.getRandomInRange(5, 9);
				for(int i = 1; shot >= i; i++) {
					// Shotgun fires snowballs, pistol and rifle fire arrows, bazooka fires a
					// fireball, wither fires a wither skull, and minigun falls through to arrows.
					Projectile bullet = as.launchProjectile(type == Type.SHOTGUN? Snowball.class 
							   : type == Type.PISTOL? Arrow.class
							   : type == Type.RIFLE? Arrow.class
							   : type == Type.BAZOOKA? Fireball.class
							   : type == Type.WITHER? WitherSkull.class
							   : Arrow.class, velocity.normalize());
					bullet.setMetadata("Turel:Bullet", new FixedMetadataValue(StrikeTurrets.getInstance(), 1)); 
					// The rifle multiplies the aim vector by 5 and all other types by 1.5.
					bullet.setVelocity(velocity.multiply(type == Type.RIFLE? 5 : 1.5));
					// случайный разброс по каждой оси
					bullet.setVelocity(velocity.setX(velocity.getX() + Utils.getRandomInRange(-100, 100) / 1000.0));
					bullet.setVelocity(velocity.setY(velocity.getY() + Utils.getRandomInRange(-100, 100) / 1000.0));
					bullet.setVelocity(velocity.setZ(velocity.getZ() + Utils.getRandomInRange(-100, 100) / 1000.0));
					double distance = as.getLocation().distance(ent.getLocation());
					// Arrows and snowballs get extra lift of distance/70 to make up for their
					// drop, so a target 14 blocks away adds 0.2; fireballs and skulls get none.
					bullet.setVelocity(new Vector(bullet.getVelocity().getX(), bullet.getVelocity().getY() + (type != Type.BAZOOKA && type != Type.WITHER ? (distance / 70) : 0), bullet.getVelocity().getZ()));
					// Time in milliseconds of the latest projectile launched.
					lastShotTime = System.currentTimeMillis();
					Sound sound = Sound.ITEM_SHIELD_BREAK;
					// A NoSuchElementException while listing nearby players is swallowed, so the
					// shot still goes out.
					try {
						for(Entity nearby : bullet.getNearbyEntities(24, 16, 24)) {
							if(nearby instanceof Player) {
								Player vp = (Player) nearby;
								vp.playSound(bullet.getLocation(), sound, 0.75f, 0.5f);
							}
						}
						}catch(NoSuchElementException e) {}
					}
				}
			}
		);
	}
	
	public void playExplosion() {
		Bukkit.getScheduler().runTask(StrikeTurrets.getInstance(), new Runnable() {
			@Override
			public void run() {
				// Power 2, with no fire and no block damage.
				as.getWorld().createExplosion(as.getLocation().getX(),as.getLocation().getY(),as.getLocation().getZ(), 2, false, false);
			}
		});
	}
}
