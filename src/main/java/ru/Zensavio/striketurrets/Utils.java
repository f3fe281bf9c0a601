/*
 * Utilities for turrets: reading and building the chest items that carry a turret model string,
 * parsing that model into a Turel, pricing it and deciding which nearby entities it should target.
 * A model has four dash-separated parts: "TR", a health number, a three-letter weapon code and one
 * to three aiming codes joined by dots. validateModel should pass before getTurelByModel or
 * getPriceByModel parse a string, since they index the parts without checks. Lookups by entity,
 * location or owner scan the active set held by DatabaseManager.
 */
package ru.Zensavio.striketurrets;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.RandomStringUtils;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.permissions.PermissionAttachmentInfo;

import ru.Zensavio.striketurrets.Turel.Aiming;
import ru.Zensavio.striketurrets.Turel.Type;

public class Utils{

	public static Random r = new Random();

	/**
	 * Returns a value in [min, max] inclusive; for min 3 and max 5, nextInt(3) gives 0 to 2,
	 * shifted to 3 to 5.
	 */
	public static int getRandomInRange(final int min, final int max) {
		if(min >= max) {
			throw new IllegalArgumentException("max must be greater than min");
		}
		return r.nextInt((max - min) + 1) + min;
	}
	
	public static Location getCenter(final Location loc) {
	    double x = loc.getX();
	    double z = loc.getZ();
	    if(x >= 0) {
	        x += 0.5;
	    } else {
	        x += 0.5;
	    }
	    if(z >= 0) {
	        z += 0.5;
	    } else {
	        z += 0.5;
	    }
	    final Location centered = loc.clone();
	    centered.setX(x);
	    centered.setZ(z);
	    return centered;
	}

	/**
	 * Recognises only items shaped like those from getTurelItem: matching display name, and a
	 * first lore line with the model prefix whose remainder passes validateModel. Any mismatch
	 * returns null.
	 */
	public static Turel getNewTurel(final ItemStack item, final Location loc, final Player owner) {
		final ItemMeta meta = item.getItemMeta();
		if(meta.getDisplayName().equals("§cТурель")) {
			if((meta.getLore() != null) && (meta.getLore().size() >= 1)) {
				if(meta.getLore().get(0).startsWith("§9Модель: §c")) {
					final String model = meta.getLore().get(0).replace("§9Модель: §c", "");
					if(validateModel(model)) {
						return Utils.getTurelByModel(model, loc, "§cТурель " + owner.getDisplayName(), owner);
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Rebuilds a saved turret. The model's health part is the maximum, while current health comes
	 * from the snapshot; the location is read in the "world,x,y,z" form, and the owner is looked
	 * up from the stored UUID string.
	 */
	public static Turel getTurelBySnapshot(final TurelSnapshot snapshot) {
		final String[] parts = snapshot.getModel().split("-");
		final Turel.Type type = parts[2].equals("SHG") ? Type.SHOTGUN :
			(parts[2].equals("MNG") ? Type.MINIGUN :
				(parts[2].equals("PST") ? Type.PISTOL :
					(parts[2].equals("RFL") ? Type.RIFLE : 
						(parts[2].equals("BZK") ? Type.BAZOOKA :
							(parts[2].equals("WTH") ? Type.WITHER : null )))));
		return new Turel(type, Integer.valueOf(parts[1]), snapshot.getHealth(), Utils.getAiming(parts[3]), Utils.getLocationByString(snapshot.getLocation()), snapshot.getModel(), snapshot.getDisplayName(), Bukkit.getOfflinePlayer(UUID.fromString(snapshot.getOwnerUniqueId())));
	}

	/**
	 * Accepts "TR-20-SHG-PL.MN": 20 is within 1 to 1024, SHG is a known weapon and both dotted
	 * codes are among PL, AN and MN. With a dot, two or three codes are needed; without one, the
	 * single code must be one of the three.
	 */
	public static boolean validateModel(final String model) {
		final String[] parts = model.split("-");
		if((parts.length == 4) && parts[0].equals("TR")) {
			int health = 0;
			try{
				health = Integer.valueOf(parts[1]);
			}catch(final NumberFormatException nfe) {
				return false;
			}
			if((health >= 1) && (health <= 1024)) {
				if(parts[2].equals("SHG") || parts[2].equals("MNG") || parts[2].equals("PST") || parts[2].equals("RFL") || parts[2].equals("BZK") || parts[2].equals("WTH")) {
					if(parts[3].contains(".")) {
						if((parts[3].split("\\.").length >= 2) && (parts[3].split("\\.").length <= 3)) {
							for(final String part : parts[3].split("\\.")) {
								if(!part.equals("PL") && !part.equals("AN") && !part.equals("MN")) {
									return false;
								}
							}
							return true;
						}
					}else {
						if(parts[3].equals("PL") || parts[3].equals("AN") || parts[3].equals("MN")) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Duplicate codes collapse in the set, so "PL.PL" yields one entry.
	 */
	private static Set<Aiming> getAiming(final String aimingStr) {
		final Set<Aiming> aiming = new HashSet<Aiming>();
		for(final String code:aimingStr.split("\\.")) {
			aiming.add(Aiming.getByCode(code));
		}
		return aiming;
	}

	/**
	 * The display name and lore prefix here are the ones getNewTurel matches, so items made here
	 * convert back into turrets.
	 */
	public static ItemStack getTurelItem(final String model) {
		final ItemStack turel = new ItemStack(Material.CHEST);
		final ItemMeta meta = turel.getItemMeta();
		meta.setDisplayName("§cТурель");
		meta.setLore(Arrays.asList("§9Модель: §c" + model));
		turel.setItemMeta(meta);
		return turel;
	}

	/**
	 * parts[1] is passed twice, so a new turret starts at full health.
	 */
	public static Turel getTurelByModel(final String model, final Location loc, final String displayname, final OfflinePlayer p) {
		final String[] parts = model.split("\\-");
		final Turel.Type type = parts[2].equals("SHG") ? Type.SHOTGUN : 
			(parts[2].equals("MNG") ? Type.MINIGUN : 
				(parts[2].equals("PST") ? Type.PISTOL : 
					(parts[2].equals("RFL") ? Type.RIFLE : 
						(parts[2].equals("BZK") ? Type.BAZOOKA :
							(parts[2].equals("WTH") ? Type.WITHER :null)))));
		return new Turel(type, Integer.valueOf(parts[1]), Integer.valueOf(parts[1]), Utils.getAiming(parts[3]), loc, model, displayname, p);
	}

	/**
	 * Linear scan comparing the entity id of each active turret's object with the given id.
	 */
	public static boolean isTurel(final int id) {
		for(final Turel turel : DatabaseManager.getActiveTurrets()) {
			if(turel.getObject().getEntityId() == id) {
				return true;
			}
		}
		return false;
	}

	public static Turel getTurel(final Entity ent) {
		for(final Turel turel : DatabaseManager.getActiveTurrets()) {
			if(turel.getObject().getEntityId() == ent.getEntityId()) {
				return turel;
			}
		}
		return null;
	}

	/**
	 * The helmet is set inside a task scheduled on the main thread, so it appears after this method
	 * returns. Data value 3 selects the player head.
	 */
	public static void addSkull(final ArmorStand as, final OfflinePlayer p) {
		Bukkit.getScheduler().runTask(StrikeTurrets.getInstance(), new Runnable() {
		
			@Override
			public void run() {
				final ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
				final SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
				skullMeta.setOwningPlayer(p);
				skull.setItemMeta(skullMeta);
				as.setHelmet(skull);
			}
		});
		
	}

	/**
	 * Monsters and the ender dragon need MONSTER aiming, animals ANIMAL, and players PLAYER, but
	 * only while in survival mode. Any other entity is never pursued.
	 */
	public static boolean isPursued(final Entity target, final Turel turel) {
		if((target instanceof Monster) || (target instanceof EnderDragon)) {
			return turel.getAiming().contains(Turel.Aiming.MONSTER);
		}
		if(target instanceof Animals) {
			return turel.getAiming().contains(Turel.Aiming.ANIMAL);
		}
		if((target instanceof Player) && (((Player)target).getGameMode() == GameMode.SURVIVAL)) {
			return turel.getAiming().contains(Turel.Aiming.PLAYER);
		}
		return false;
	}

	public static String genRandomString(final int len) {
		return RandomStringUtils.random(len, true, true);
	}

	/**
	 * Holders of the unlimited permission get 500. Otherwise the first permission met containing
	 * the placelimit prefix sets the limit, e.g. "striketurrets.placelimit.25" gives 25; with none
	 * the limit is 10.
	 */
	public static Integer getTurretsLimit(final Player player){
		if(!player.hasPermission("striketurrets.unlimitedplacement")) {
			for(final PermissionAttachmentInfo p: player.getEffectivePermissions()) {
				if(p.getPermission().contains("striketurrets.placelimit.")) {
					final String placelimitStr = p.getPermission().replace("striketurrets.placelimit.", "");
					return Integer.parseInt(placelimitStr);
				}
			}
			return 10;
		}else {
			return 500;
		}
	}

	/**
	 * Expects "world,x,y,z"; yaw and pitch stay at their defaults.
	 */
	public static Location getLocationByString(final String loc_string) {
			final String[] array = loc_string.split(",");
			return new Location(Bukkit.getWorld(array[0]), Double.valueOf(array[1]), Double.valueOf(array[2]), Double.valueOf(array[3]));
	}

	/**
	 * Compares block locations, so positions 10.2 and 10.5 on the same block count as occupied.
	 */
	public static boolean locationIsBusy(final Location loc) {
		for(final Turel t:DatabaseManager.getActiveTurrets()) {
			if(t.getLocation().getBlock().getLocation().equals(loc.getBlock().getLocation())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Owner names match case-insensitively.
	 */
	public static Set<Turel> getActiveTurretsByPlayer(final String playername){
		final Set<Turel> list = new HashSet<Turel>();
		for(final Turel turel : DatabaseManager.getActiveTurrets()) {
			if(turel.getOwner().equalsIgnoreCase(playername)) {
				list.add(turel);
			}
		}
		return list;
	}

	public static Set<TurelSnapshot> getInactiveTurretsByPlayer(final String playername){
		final Set<TurelSnapshot> list = new HashSet<TurelSnapshot>();
		for(final TurelSnapshot snapshot : DatabaseManager.getInactiveTurrets()) {
			if(snapshot.getOwner().equalsIgnoreCase(playername)) {
				list.add(snapshot);
			}
		}
		return list;
	}

	/**
	 * Rounds up: 1 of 3 gives 33.33, returned as 34.
	 */
	public static int percentageCalc(final double obtained, final double total) {
		return (int)Math.ceil((obtained*100)/total);
	}

	/**
	 * The bypass permission skips WorldGuard; otherwise the result follows WorldGuard's build
	 * check at that location.
	 */
	public static boolean canBuildWG(final Player player, final Location loc) {
		if(!player.hasPermission("StrikeTurrets.bypassRegion")) {
			if(WorldGuardPlugin.inst().canBuild(player, loc)) {
				if(WorldGuardPlugin.inst().canBuild(player, loc)) {
					return true;
				}
			}
		}else {
			return true;
		}
		return false;
	}

	/**
	 * An exception from the line-of-sight check is treated as not visible.
	 */
	public static boolean checkIfCanSee(final LivingEntity looker, final Entity victim) {
		boolean can = false;
		try{
			can = looker.hasLineOfSight(victim);
		}catch(ConcurrentModificationException | IllegalStateException e) {
		}
		return can;
	}

	/**
	 * Base 1500 plus 25 per health point plus a weapon surcharge, then bonuses for each aiming
	 * present. "TR-20-SHG-…" gives 1500 + 500 + 1300 = 3300 before aiming bonuses.
	 */
	public static int getPriceByModel(final String model) {
		int price = 1500;
		final String[] parts = model.split("-");
		final int health = Integer.valueOf(parts[1]);
		final Set<Aiming> aiming = Utils.getAiming(parts[3]);
		price += health * 25;
		price += parts[2].equals("SHG") ? 1300 : (parts[2].equals("MNG") ? 4200 : (parts[2].equals("PST") ? 800 : (parts[2].equals("RFL") ? 2000 : (parts[2].equals("BZK") ? 2800 : (parts[2].equals("WTH") ? 3500 : 0)))));
		price += aiming.contains(Aiming.ANIMAL) ? 300 : 0;
		price += aiming.contains(Aiming.MONSTER) ? 800 : 0;
		price += aiming.contains(Aiming.PLAYER) ? 1400 : 0;
		return price;
	}
}
