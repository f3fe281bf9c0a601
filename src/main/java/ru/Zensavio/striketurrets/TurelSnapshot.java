/*
 * Stored, unspawned form of a turret: location and chunk are kept as strings, with owner, model,
 * name and health, so it can wait in DatabaseManager until its chunk loads and
 * Utils.getTurelBySnapshot turns it into a Turel.
 */
package ru.Zensavio.striketurrets;

import java.util.UUID;

import org.bukkit.Bukkit;

public class TurelSnapshot {
	private double maxHealth;
	private double health;
	private String owner;
	private String ownerUniqueId;
	private String displayName;
	private String model;
	private String chunk;
	private String loc;
	
	/**
	 * The health values arrive as Double objects, and a null one throws NullPointerException when
	 * unboxed.
	 */
	public TurelSnapshot(String displayName, String owner, String ownerUniqueId, String strLoc, String chunk, String model, Double maxHealth, Double health) {
		this.displayName = displayName;
		this.owner = owner;
		this.ownerUniqueId = ownerUniqueId;
		this.loc = strLoc;
		this.chunk = chunk;
		this.model = model;
		this.maxHealth = maxHealth;
		this.health = health;
	}
	
	public double getMaxHealth() {return this.maxHealth;}
	
	public double getHealth() {return this.health;}
	
	public String getOwner() {return this.owner;}
	
	public String getOwnerUniqueId() {return this.ownerUniqueId;}
	
	public String getDisplayName() {return this.displayName;}
	
	public String getModel() {return this.model;}
	
	public String getChunk() {return this.chunk;}
	
	public String getLocation() {return this.loc;}
	
	/**
	 * True only if the server knows a name for the owner's UUID; a string that is not a UUID makes
	 * UUID.fromString throw IllegalArgumentException.
	 */
	public boolean hasValidOwner() {
		if (Bukkit.getOfflinePlayer(UUID.fromString(ownerUniqueId)).getName() != null) return true;
		return false;
	}
}
