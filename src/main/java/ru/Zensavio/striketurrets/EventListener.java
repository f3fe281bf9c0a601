/*
 * Bukkit listener that ties turret life to game events: a right-click with a chest item whose name
 * and lore mark it as a turret builds a Turel and adds it to DatabaseManager's active collection,
 * and an owner's sneak right-click gives it back as an item. Turret stands lose health here by
 * hand and drop nothing on death, and projectiles tagged by Turel.shot vanish on impact with
 * particles. Chunk load rebuilds stored snapshots into turrets, and chunk unload moves them back
 * to storage, so DatabaseManager's active and inactive collections are the state every handler
 * shares.
 */
package ru.Zensavio.striketurrets;

import fr.mrmicky.fastparticles.FastParticles;
import fr.mrmicky.fastparticles.ParticleType;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class EventListener implements Listener {	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		// Events already cancelled by another listener are ignored, so protected areas stay
		// untouched.
		if(!e.isCancelled()) {
			Player p = e.getPlayer();
			if(e.getClickedBlock() != null) {
				// Right-click fires once per hand; only the main-hand event is used, so one click
				// cannot place two turrets.
				if(e.getAction() == Action.RIGHT_CLICK_BLOCK  && e.getHand() == EquipmentSlot.HAND) {
					ItemStack item = e.getItem();
					if(item != null && item.getType() == Material.CHEST && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().hasLore()) {
						Block b = e.getClickedBlock();
						// The stand stands centred on the block above the clicked one: a click on
						// a block at y=64 gives y=65.
						Location loc = Utils.getCenter(b.getLocation());
						loc.setY(loc.getBlockY()+1);
						if(item.getItemMeta().getDisplayName().equalsIgnoreCase("§cТурель")) {
							if(Utils.canBuildWG(p, loc)) {
								// The model name is the first lore line with its coloured prefix
								// removed; hasLore was checked above, so get(0) has a line to
								// read.
								if(Utils.validateModel(item.getItemMeta().getLore().get(0).replace("§9Модель: §c", ""))) {
									// Inactive turrets count too, so unloaded turrets still use up
									// the limit: 2 active plus 1 inactive is 3, and with a limit
									// of 3 placement is refused.
									int count = Utils.getActiveTurretsByPlayer(p.getName()).size() + Utils.getInactiveTurretsByPlayer(p.getName()).size(); // Get total
									if(count >= Utils.getTurretsLimit(p)) p.sendMessage("§cДостигнут лимит установки турелей. Используйте §e/tr list §cдля просмотра списка турелей.");
									else if(loc.getBlock().getType() == Material.AIR && !Utils.locationIsBusy(loc)) {
										Turel turel = Utils.getNewTurel(item, loc, p); // здесь регистрация армостенда в мире
										// A null result means the turret could not be built;
										// nothing is consumed then.
										if(turel != null) {
											if(!e.isCancelled()) {
												// One item is used per placed turret, and only once
												// the turret exists and is in the active collection
												// that chunk unload and shutdown walk through.
												item.setAmount(item.getAmount()-1);
												DatabaseManager.getActiveTurrets().add(turel);
											}
										}
										else p.sendMessage("§cПроизола непредвиденная ошибка при установке турели.");
									}
									else p.sendMessage("§cТурель не может быть размещена здесь.");
								}
								else p.sendMessage("§cТурель имеет некорректную модель.");
							}
							else p.sendMessage("§cТурель можно размещать только в своём привате.");
							// The event is cancelled whenever the name matches, even when
							// placement fails, so the chest itself is never placed as a block.
							e.setCancelled(true);
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onInteract(final PlayerInteractAtEntityEvent e) { //Обработчик переноса турели
		Player p = e.getPlayer(); 
		// Sneak right-click by the owner (name compared ignoring case) gives the turret back as an
		// item, dropped at his feet when the inventory is full, and removes its stand.
		if(p.isSneaking() && Utils.isTurel(e.getRightClicked().getEntityId())) {
			Turel tr = Utils.getTurel(e.getRightClicked());
			if(tr.getOwner().equalsIgnoreCase(p.getName())) {
				// addItem returns the stacks that did not fit, and each of them is dropped at the
				// player's feet.
				for(ItemStack left : e.getPlayer().getInventory().addItem(Utils.getTurelItem(tr.getModel())).values())
					p.getWorld().dropItem(p.getLocation(), left);
				// despawn(true) sets the harvested flag before the stand is removed.
				tr.despawn(true);
				p.playSound(p.getLocation(), Sound.ENTITY_ARMORSTAND_BREAK, 1, 1);
			}
		}
	}
	
	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		if(e.getEntityType() == EntityType.ARMOR_STAND)  {
			// Clearing drops keeps a destroyed turret from leaving an armor stand item.
			if(Utils.isTurel(e.getEntity().getEntityId())) e.getDrops().clear();
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		// Snowballs come only from shotguns in Turel.shot, so each pellet from a turret stand does
		// a flat 7.0 damage.
		if(e.getDamager() instanceof Snowball && e.getEntity() instanceof LivingEntity) {
			if(((Snowball)e.getDamager()).getShooter() instanceof ArmorStand) {
			ArmorStand as = ((ArmorStand) ((Snowball) e.getDamager()).getShooter());
				if (Utils.isTurel(as.getEntityId())) e.setDamage(7.0);
			}
		} 
		if (e.getEntityType() == EntityType.ARMOR_STAND) {
			if (Utils.isTurel(e.getEntity().getEntityId())) {
				ArmorStand as = (ArmorStand) e.getEntity();
				// Health is tracked by hand: with 10 health a hit of 7 leaves 3, and a second hit
				// of 7 removes the stand.
				if (as.getHealth() <= e.getDamage()) as.remove();
				else as.setHealth(as.getHealth() - e.getDamage());
				FastParticles.spawnParticle(as.getLocation().getWorld(), ParticleType.SMOKE_NORMAL, as.getLocation(), 5, 0.1, 0.3, 0.1, 0.06);
				FastParticles.spawnParticle(as.getLocation().getWorld(), ParticleType.LAVA, as.getLocation(), 1, 0.1, 0.3, 0.1, 0.02);
				Sound sound = Sound.ENTITY_ZOMBIE_ATTACK_IRON_DOOR;
			    // Every player within 24 blocks across and 16 up or down hears the hit at half
			    // pitch.
			    for(Entity ent : as.getNearbyEntities(24, 16, 24)) {
			        if(ent instanceof Player) {
			        	Player vp = (Player) ent;
			        	vp.playSound(as.getLocation(), sound, 1f, 0.5f);
			        }
			    }
			}
		}
	}
	
	@EventHandler
	public void onProjectileHit(ProjectileHitEvent e) {
		Projectile bullet = e.getEntity();
		// Only projectiles that carry the metadata set in Turel.shot are handled; each is removed
		// at once so it neither sticks nor lingers.
		if(bullet.hasMetadata("Turel:Bullet")) {
			bullet.remove();
			Entity v = e.getHitEntity();
			Block b = e.getHitBlock();
			// A block hit takes priority over an entity hit; cracks show at the block's centre, at
			// the bullet's height.
			if(b != null) {
				Location loc = Utils.getCenter(b.getLocation());
				loc.setY(bullet.getLocation().getY());
				FastParticles.spawnParticle(loc.getWorld(), ParticleType.BLOCK_CRACK, loc, 4, 0.2, 0.2, 0.2, 0.1, b.getState().getData());
			} else
			    if(v != null) {
			    	Location loc = v.getLocation();
				    // Particles appear at the target's mid-height.
				    loc.setY(loc.getY() + v.getHeight() / 2);
				    if(v instanceof LivingEntity) {
				    	LivingEntity le = (LivingEntity) v;
					    ItemStack item;
					    // The particle item is an armor stand for stands, the worn chestplate if
					    // there is one, else a redstone block.
					    if(le.getType() == EntityType.ARMOR_STAND) item = new ItemStack(Material.ARMOR_STAND);
					    else {
					    	ItemStack chestplate = le.getEquipment().getChestplate();
						    if(chestplate != null && chestplate.getType() != Material.AIR) item = le.getEquipment().getChestplate();
						    else item = new ItemStack(Material.REDSTONE_BLOCK);
					    }
					    FastParticles.spawnParticle(loc.getWorld(), ParticleType.ITEM_CRACK, loc, 2, 0.3, 0.3, 0.3, 0.1, item);
				    }
			    }
		}
		
	}
	
	@EventHandler
	public void onChunkLoad(ChunkLoadEvent e) {
		// Turrets stored for this chunk are rebuilt; snapshots whose owner UUID has no known name
		// are stored again.
		for(TurelSnapshot ts : DatabaseManager.extractTurretsToChunk(e.getChunk())) {
			if(ts.hasValidOwner()) {
				DatabaseManager.getActiveTurrets().add(Utils.getTurelBySnapshot(ts));
			}
			else DatabaseManager.getInactiveTurrets().add(ts);
		}
	}
	
	@EventHandler
	public void onChunkUnload(ChunkUnloadEvent e) {
		if(!e.isCancelled()) {
			// Matches are collected first and removed after the loop, so the collection is not
			// changed while it is being iterated.
			Set<Turel> toRemove = new HashSet<>();
			for(Turel tr : DatabaseManager.getActiveTurrets()) {
				// Chunks are compared by reference.
				if(tr.getLocation().getChunk() == e.getChunk()) {
					// The turret is stored while its stand still exists, and only then despawned.
					DatabaseManager.addInactiveTurel(tr);
					toRemove.add(tr);
					tr.despawn(true);
				}
			}
			DatabaseManager.getActiveTurrets().removeAll(toRemove);
		}
	}
	
	@EventHandler
	public void onArmorStandManipulate(PlayerArmorStandManipulateEvent e) {
		// Players cannot take or swap equipment on a turret stand, such as its skull.
		if(Utils.isTurel(e.getRightClicked().getEntityId())) e.setCancelled(true);
	}
}
