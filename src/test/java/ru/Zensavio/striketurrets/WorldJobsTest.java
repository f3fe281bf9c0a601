package ru.Zensavio.striketurrets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

/** Turrets guarding and shooting, being hit, their bullets' impact, and their chunks unloading and loading. */
class WorldJobsTest extends ServerTest {

	/**
	 * Counts only projectiles tagged "Turel:Bullet", so projectiles the test spawns itself without
	 * the tag are ignored.
	 */
	long bullets(Class<? extends Projectile> type) {
		return world.getEntities().stream().filter(e -> type.isInstance(e) && e.hasMetadata("Turel:Bullet")).count();
	}

	Monster zombie(double x, double z) {return world.spawn(new Location(world, x, 65, z), Monster.class);}

	@Test
	void turretTurnsToAZombieAndShoots() throws Exception {
		ArmorStand stand = place(join("Steve"), "TR-100-RFL-MN", 0, 0);
		zombie(5.5, 0.5);
		// The zombie stands 5 blocks along +x from the stand at 0.5, 0.5, so the aim vector is (5,
		// 0, 0). With Location.setDirection this gives atan2(-5, 0) = -90 degrees, which wraps to
		// 270.
		await(() -> bullets(Arrow.class) > 0);
		assertEquals(270, stand.getLocation().getYaw(), 1);
		assertFalse(console("turel stats").contains("§7Произведено выстрелов: §e0"));
	}

	@Test
	void shotgunFiresFiveToNineSnowballsAShot() throws Exception {
		place(join("Steve"), "TR-50-SHG-MN", 0, 0);
		zombie(5.5, 0.5);
		await(() -> bullets(Snowball.class) > 0);
		long pellets = bullets(Snowball.class);
		// Counted as soon as the first pellets appear, the tagged snowballs must number 5 to 9.
		assertTrue(pellets >= 5 && pellets <= 9, pellets + " pellets");
	}

	@Test
	void noShotWithoutAPursuedTargetInSightAndSmokeAtLowHealth() throws Exception {
		Player steve = join("Steve");
		ArmorStand monsters = place(steve, "TR-50-PST-MN", 0, 0);
		ArmorStand players = place(steve, "TR-50-PST-PL", 0, 8);
		zombie(5.5, 0.5);
		// A four-block wall at x 3 stands between the monster turret and the zombie at 5.5,
		// cutting its line of sight.
		for (int y = 64; y < 68; y++) world.getBlockAt(3, y, 0).setType(Material.STONE);
		world.spawn(new Location(world, -4.5, 65, 0.5), Animals.class);
		// Alex is in the player turret's sight, but in creative mode, and the animal is no monster
		// target.
		server.addPlayer("Alex", new Location(world, 0.5, 65, 12.5)).setGameMode(GameMode.CREATIVE);
		monsters.setHealth(12.5);
		// 12.5 and 12 of 50 health make both turrets smoke above their stands at y 66.0.
		players.setHealth(12);
		// Five smoke lines at each turret give them time to fire if they were going to.
		await(() -> server.log.stream().filter(l -> l.contains("SMOKE_NORMAL x1 at 0.5 66.0 0.5")).count() >= 5
				&& server.log.stream().filter(l -> l.contains("SMOKE_NORMAL x1 at 0.5 66.0 8.5")).count() >= 5);
		tick();
		assertEquals(0, bullets(Projectile.class));
		assertTrue(console("turel stats").contains("§7Произведено выстрелов: §e0"));
	}

	@Test
	void hitsLowerHealthAndALethalOneExplodes() throws Exception {
		ArmorStand stand = place(join("Steve"), "TR-50-PST-MN", 0, 0);
		Monster zombie = zombie(30, 0);
		call(new EntityDamageByEntityEvent(zombie, stand, 10));
		// A 10-point hit takes the turret from 50 to 40 and shows smoke and lava.
		assertEquals(40, stand.getHealth());
		assertTrue(logged("particle SMOKE_NORMAL x5") && logged("particle LAVA x1"));
		EntityDamageByEntityEvent pellet = new EntityDamageByEntityEvent(stand.launchProjectile(Snowball.class, new Vector(1, 0, 0)), zombie, 2);
		call(pellet);
		// The pellet event was fired with 2 damage; the plug-in sets it to 7.
		assertEquals(7.0, pellet.getDamage());
		List<ItemStack> drops = new ArrayList<>(Collections.singletonList(new ItemStack(Material.ARMOR_STAND)));
		call(new EntityDeathEvent(stand, drops));
		// The plug-in empties the drop list, so a dying turret leaves no armor stand item.
		assertTrue(drops.isEmpty());
		// 40 damage equals the remaining health, so this hit is lethal.
		call(new EntityDamageByEntityEvent(zombie, stand, 40));
		assertTrue(stand.isDead());
		// The explosion at the stand's location has power 2 and neither sets fire nor breaks
		// blocks.
		await(() -> logged("explosion at 0.5 65.0 0.5 power 2.0 fire false break false"));
		await(() -> console("turel stats").contains("§e0/0/0"));
	}

	@Test
	void taggedBulletsBreakUpOnImpact() {
		Block wall = world.getBlockAt(3, 65, 0);
		wall.setType(Material.STONE);
		Arrow arrow = world.spawn(new Location(world, 2.9, 65.3, 0.5), Arrow.class);
		call(new ProjectileHitEvent(arrow, null, wall));
		// An untagged arrow is ignored: it stays alive and shows no cracks.
		assertFalse(arrow.isDead() || logged("BLOCK_CRACK"));
		arrow.setMetadata("Turel:Bullet", new FixedMetadataValue(server.getPluginManager().getPlugin("StrikeTurrets"), 1));
		call(new ProjectileHitEvent(arrow, null, wall));
		assertTrue(arrow.isDead());
		// The particles' x is the struck block's centre, 3.5, while y and z are the arrow's own.
		assertTrue(logged("particle BLOCK_CRACK x4 at 3.5 65.3 0.5 of STONE"));
		Monster zombie = zombie(5, 5);
		zombie.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
		Arrow bullet = world.spawn(new Location(world, 4, 66, 5), Arrow.class);
		bullet.setMetadata("Turel:Bullet", new FixedMetadataValue(server.getPluginManager().getPlugin("StrikeTurrets"), 1));
		call(new ProjectileHitEvent(bullet, zombie, null));
		// A tagged bullet hitting an armoured entity shows cracks of the worn chestplate at the
		// zombie's x and z.
		assertTrue(logged("particle ITEM_CRACK x2 at 5.0 65.975 5.0 of ItemStack{IRON_CHESTPLATE:0 x 1}"));
	}

	@Test
	void unloadStoresATurretAndLoadBringsItBack() throws Exception {
		world.getChunkAt(5, 5);
		ArmorStand stand = place(join("Steve"), "TR-50-PST-MN", 85, 85);
		// 20 of 50 damage leaves 30, listed below as 60%.
		call(new EntityDamageByEntityEvent(zombie(100, 100), stand, 20));
		world.unloadChunk(5, 5);
		assertTrue(stand.isDead());
		// 20 ticks a second for 60 seconds is 1200 ticks, the save timer's period.
		for (int ticks = 0; ticks < 20 * 60; ticks++) tick(); // the save timer's period
		assertTrue(database().contains("location: world,85.5,65.0,85.5"));
		assertTrue(console("turel list Steve").contains("§8§l● §eТурель: §cTR-50-PST-MN §eСостояние: §c60%"));
		world.getChunkAt(5, 5);
		assertEquals(30, stands().get(0).getHealth());
		// The reloaded turret counts as active again.
		assertTrue(console("turel stats").contains("§e1/0/1"));
	}

	@Test
	void storedTurretOfAnUnknownOwnerStaysStored() throws Exception {
		world.getChunkAt(5, 5);
		Player steve = join("Steve");
		place(steve, "TR-50-PST-MN", 85, 85);
		place(steve, "TR-60-PST-MN", 3, 3);
		stop();
		// No players are passed, so the owner's name resolves to null and both turrets stay
		// stored.
		start(true);
		assertTrue(console("turel stats").contains("§e0/2/2"));
		world.getChunkAt(5, 5);
		// Even with chunk 5, 5 loaded, no stand is spawned for an unknown owner.
		assertTrue(stands().isEmpty());
		assertTrue(console("turel stats").contains("§e0/2/2"));
		stop();
		start(true);
		assertTrue(console("turel stats").contains("§e0/2/2"));
	}
}
