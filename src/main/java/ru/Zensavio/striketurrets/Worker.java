/*
 * Runs the turret loop on its own thread, started by init and ended by stop. Each pass, about
 * every 50 ms, drops dead turrets, then for a random half of the live ones shows smoke when
 * damaged, scans nearby entities and fires at the first pursued visible one if the weapon's reload
 * has passed. The active set from DatabaseManager is shared with the rest of the plugin.
 */
package ru.Zensavio.striketurrets;

import fr.mrmicky.fastparticles.FastParticles;
import fr.mrmicky.fastparticles.ParticleType;

import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

import ru.Zensavio.striketurrets.Turel.Type;

public class Worker {
	
	/**
	 * Volatile so a stop call from another thread is seen by the loop, which then exits after its
	 * current pass.
	 */
	private static volatile boolean enabled = false;
	/**
	 * Counts shots fired across all turrets.
	 */
	public static int shots = 0;
	
	public static void init() {
		enabled = true;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final Random r = new Random();
				while(enabled) {
					final Set<Turel> toRemove = new HashSet<>();
					for(final Turel turel : DatabaseManager.getActiveTurrets()) {
						if(turel.isDead()) {
							// Harvested turrets are removed without the explosion effect.
							if(!turel.isHarvested()) turel.playExplosion();
							// Collected and removed after the loop rather than while iterating the
							// active set.
							toRemove.add(turel);
							continue;
						}
						
						// Each live turret is processed on roughly half of the passes.
						if(r.nextBoolean()) {
							if(turel.isValid()) {
								// Smoke appears at a quarter of max health or less, e.g. 5 or
								// below for max 20.
								if(turel.getHealth() <= (turel.getMaxHealth()/4d)) {
									final Location loc = turel.getLocation().clone();
									FastParticles.spawnParticle(loc.getWorld(), ParticleType.SMOKE_NORMAL, loc.add(0, 1, 0) , 1, 0.07f, 0.07f, 0.07f, 0.01);
								}
								Collection<Entity> entities = Collections.emptyList();
								try{
									// Scans 16 blocks horizontally and 12 vertically; if this
									// fails the turret is skipped for this pass.
									entities = turel.getLocation().getWorld().getNearbyEntities(turel.getLocation(), 16, 12, 16);
								}catch(NullPointerException | NoSuchElementException | ConcurrentModificationException | IllegalStateException e) {
									continue;
								}
					    		for(final Entity e : entities) {
					    			if(!turel.getOwner().equalsIgnoreCase(e.getName())) {
					    				if(!e.isDead()) {
					    					if(Utils.isPursued(e, turel)){
					    						if(Utils.checkIfCanSee(turel.getObject(), e)) {
						    						turel.targeting(e);
						    					
						    						// ticks (50 ms) since the last shot
						    						final long passed = (System.currentTimeMillis() - turel.getLastShotTime()) / 50;
													// Reload in ticks per weapon. After 620 ms, passed
													// is 12, so a pistol (10) fires but a rifle (30)
													// does not.
													if((turel.getType() == Type.PISTOL) && (passed >= 10) ||
						    							(turel.getType() == Type.MINIGUN) && (passed >= 1) ||
						    							(turel.getType() == Type.SHOTGUN) && (passed >= 20) ||
						    							(turel.getType() == Type.RIFLE) && (passed >= 30) ||
						    							(turel.getType() == Type.BAZOOKA) && (passed >= 35) ||
						    							(turel.getType() == Type.WITHER) && (passed >= 15)){
						    								turel.shot(e);
						    								shots++;
						    							}
						    						// Only the first pursued, visible entity is handled
						    						// per pass, whether or not a shot was fired.
						    						break;
					    							}
					    						}
					    					}
					    				}
					    		}
					    	}
						}
					}
					DatabaseManager.getActiveTurrets().removeAll(toRemove);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();
	}

	public static void stop() {
		enabled = false;
	}
	
}
