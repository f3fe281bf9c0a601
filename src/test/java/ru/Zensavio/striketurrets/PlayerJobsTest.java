package ru.Zensavio.striketurrets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

/** Getting, buying, placing and picking up a turret. */
class PlayerJobsTest extends ServerTest {

	@Test
	void getGivesTheItemWithPermission() {
		Player steve = join("Steve");
		server.dispatchCommand(steve, "turel get TR-50-PST-MN");
		// Steve has no get permission yet, so the first command is refused; item() below grants
		// the permission and runs the command again.
		assertEquals("§cВы не имеете доступа к данной команде.", last(steve));
		ItemStack item = item(steve, "TR-50-PST-MN");
		assertEquals(Material.CHEST, item.getType());
		assertEquals("§cТурель", item.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("§9Модель: §cTR-50-PST-MN"), item.getItemMeta().getLore());
		server.dispatchCommand(steve, "turel get TR-50-XXX-MN");
		assertTrue(steve.getMessages().contains("§cНекорректная модель турели."));
		// The unknown model adds nothing, so the inventory still holds only the one stack given
		// above.
		assertEquals(1, steve.getInventory().getContents().length);
		fill(steve);
		server.dispatchCommand(steve, "turel get TR-50-PST-MN");
		// With all 36 slots full, the item is left in the world as a dropped entity instead.
		assertEquals("§9Модель: §cTR-50-PST-MN", dropped().get(0).getItemStack().getItemMeta().getLore().get(0));
		// The console has no inventory, and its reply carries the plug-in's title.
		assertTrue(console("turel get TR-50-PST-MN").contains("§cStrike§eTurrets"));
	}

	@Test
	void buyWithdrawsThePrice() {
		Economy economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
		Player rich = join("Rich");
		Player poor = join("Poor");
		economy.depositPlayer(rich, 10000);
		economy.depositPlayer(poor, 100);
		server.dispatchCommand(rich, "turel buy TR-100-RFL-PL.MN");
		// 10000 minus the price leaves 1800, so this model costs 8200, the sum the poor player is
		// told he lacks.
		assertEquals(1800, economy.getBalance(rich));
		assertEquals("§9Модель: §cTR-100-RFL-PL.MN", rich.getInventory().getContents()[0].getItemMeta().getLore().get(0));
		server.dispatchCommand(poor, "turel buy TR-100-RFL-PL.MN");
		assertEquals("§cДля приобретения данной модели турели необходимо 8200 монет.", last(poor));
		server.dispatchCommand(poor, "turel buy TR-100-RFL-XX");
		assertTrue(last(poor).startsWith("§6Конструкция модели"));
		// Neither refusal touches the balance of 100 or the empty inventory.
		assertEquals(100, economy.getBalance(poor));
		assertEquals(0, poor.getInventory().getContents().length);
		fill(rich);
		// Topping up to 10000 again makes the second purchase affordable, so only the full
		// inventory differs from the first buy.
		economy.depositPlayer(rich, 8200);
		server.dispatchCommand(rich, "turel buy TR-100-RFL-PL.MN");
		assertEquals(1800, economy.getBalance(rich));
		Item drop = dropped().get(0);
		assertEquals(rich.getLocation(), drop.getLocation());
		assertEquals("§9Модель: §cTR-100-RFL-PL.MN", drop.getItemStack().getItemMeta().getLore().get(0));
	}

	@Test
	void placingPutsALiveTurretOnTheBlock() throws Exception {
		Player steve = join("Steve");
		steve.setDisplayName("Стив");
		ItemStack item = item(steve, "TR-50-PST-MN");
		// With a stack of two, a placement shows as one item taken rather than the stack
		// vanishing.
		item.setAmount(2);
		assertTrue(click(steve, item, 3, 3).isCancelled());
		assertEquals(1, item.getAmount());
		ArmorStand stand = stands().get(0);
		// The clicked block is at 3, 64, 3, so the stand sits centred on the block above it.
		assertEquals(new Location(world, 3.5, 65, 3.5), stand.getLocation());
		assertEquals("§cТурель Стив", stand.getCustomName());
		assertEquals(50, stand.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		assertEquals(50, stand.getHealth());
		assertTrue(stand.isSmall() && stand.isInvulnerable());
		// The owner's head is put on some ticks later, so the test ticks until the helmet appears.
		await(() -> stand.getEquipment().getHelmet() != null);
		assertEquals(steve, ((SkullMeta) stand.getEquipment().getHelmet().getItemMeta()).getOwningPlayer());
		server.dispatchCommand(steve, "turel list");
		assertTrue(last(steve).endsWith("[(world) 3, 65, 3]"));
	}

	@Test
	void eachRefusalPlacesNothing() {
		Player steve = join("Steve");
		// Alex's region covers columns 0 to 9 at every height, and Steve is not a member, so the
		// click at 3, 3 falls inside it.
		WorldGuardPlugin.inst().addRegion(new Location(world, 0, 0, 0), new Location(world, 9, 255, 9), "Alex");
		ItemStack item = item(steve, "TR-50-PST-MN");
		item.setAmount(10);
		PlayerInteractEvent refused = click(steve, item, 3, 3);
		assertTrue(refused.isCancelled());
		assertEquals("§cТурель можно размещать только в своём привате.", last(steve));
		steve.addPermission("StrikeTurrets.bypassRegion");
		click(steve, item, 3, 3);
		assertEquals(1, stands().size());
		// Same block as the turret just placed; stands().size() stays 1 at the end, so this click
		// places nothing.
		click(steve, item, 3, 3);
		assertEquals("§cТурель не может быть размещена здесь.", last(steve));
		ItemStack bad = item(steve, "TR-50-PST-MN");
		ItemMeta meta = bad.getItemMeta();
		meta.setLore(Arrays.asList("§9Модель: §cTR-50-XXX-MN"));
		bad.setItemMeta(meta);
		click(steve, bad, 5, 5);
		assertEquals("§cТурель имеет некорректную модель.", last(steve));
		// One turret already stands, so a limit of one blocks the next placement.
		steve.addPermission("striketurrets.placelimit.1");
		click(steve, item, 5, 5);
		assertTrue(last(steve).startsWith("§cДостигнут лимит установки турелей."));
		assertEquals(1, stands().size());
		// Of the ten items only the one successful placement was taken; every refusal consumed
		// nothing.
		assertEquals(9, item.getAmount());
	}

	@Test
	void ownerPicksTheTurretUpWhileSneaking() throws Exception {
		Player steve = join("Steve");
		Player alex = join("Alex");
		ArmorStand stand = place(steve, "TR-50-PST-MN", 3, 3);
		PlayerArmorStandManipulateEvent manipulate = new PlayerArmorStandManipulateEvent(alex, stand);
		call(manipulate);
		// Manipulation is cancelled, so nobody can take the stand's equipment.
		assertTrue(manipulate.isCancelled());
		alex.setSneaking(true);
		call(new PlayerInteractAtEntityEvent(alex, stand));
		// Alex is not the owner, so even sneaking he leaves the turret standing.
		assertFalse(stand.isDead());
		steve.setSneaking(true);
		call(new PlayerInteractAtEntityEvent(steve, stand));
		assertTrue(stand.isDead());
		ItemStack[] items = steve.getInventory().getContents();
		// The picked-up item goes to the last filled slot of Steve's inventory.
		assertEquals("§9Модель: §cTR-50-PST-MN", items[items.length - 1].getItemMeta().getLore().get(0));
		ArmorStand second = place(steve, "TR-60-PST-MN", 5, 5);
		fill(steve);
		call(new PlayerInteractAtEntityEvent(steve, second));
		assertEquals("§9Модель: §cTR-60-PST-MN", dropped().get(0).getItemStack().getItemMeta().getLore().get(0));
		await(() -> console("turel stats").contains("§e0/0/0"));
		tick();
		// After both pickups no turret is counted, and no explosion is logged, unlike a turret
		// that dies from damage.
		assertFalse(logged("explosion"));
	}
}
