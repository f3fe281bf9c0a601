package ru.Zensavio.striketurrets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in a new stand-in server for each test: loaded from target/classes and its plugin.yml in a class
 * loader of its own, as a server loads a jar, so the static state of DatabaseManager and Worker starts anew.
 */
abstract class ServerTest {
	@TempDir
	File dir;
	Server server;
	World world;

	@BeforeEach
	void start() throws Exception {start(true);}

	/** A new server that knows the players before the plug-in is enabled. */
	void start(boolean hostPlugins, String... players) throws Exception {
		server = new Server(new File(dir, "plugins"));
		world = server.getWorlds().get(0);
		for (String player : players) join(player);
		if (hostPlugins) server.enableHostPlugins();
		server.getPluginManager().loadPlugin(new File("target/classes"));
		tick();
	}

	@AfterEach
	void stop() {server.getPluginManager().disablePlugins();}

	void tick() {server.getScheduler().mainThreadHeartbeat();}

	void call(Event event) {server.getPluginManager().callEvent(event);}

	/** Ticks the server until the condition holds, for ten seconds at most. */
	void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			tick();
			Thread.sleep(10);
		}
	}

	/** What the console is told for a command line. */
	String console(String line) {
		int from = server.log.size();
		server.dispatchCommand(server.getConsoleSender(), line);
		return server.log.stream().skip(from).collect(Collectors.joining("\n"));
	}

	boolean logged(String text) {return server.log.stream().anyMatch(line -> line.contains(text));}

	String database() throws IOException {
		return new String(Files.readAllBytes(new File(dir, "plugins/StrikeTurrets/database.yml").toPath()), StandardCharsets.UTF_8);
	}

	Player join(String name) {return server.addPlayer(name, new Location(world, 0.5, 65, -5.5));}

	String last(Player player) {
		List<String> messages = player.getMessages();
		return messages.get(messages.size() - 1);
	}

	/** The turret item that /turel get hands the player. */
	ItemStack item(Player player, String model) {
		player.addPermission("StrikeTurrets.command.get");
		server.dispatchCommand(player, "turel get " + model);
		ItemStack[] items = player.getInventory().getContents();
		return items[items.length - 1];
	}

	/** The player right-clicks the top of a stone block at x, 64, z with the item in his main hand. */
	PlayerInteractEvent click(Player player, ItemStack item, int x, int z) {
		Block block = world.getBlockAt(x, 64, z);
		block.setType(Material.STONE);
		PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, item, block, EquipmentSlot.HAND);
		call(event);
		return event;
	}

	ArmorStand place(Player player, String model, int x, int z) {
		click(player, item(player, model), x, z);
		List<ArmorStand> stands = stands();
		return stands.get(stands.size() - 1);
	}

	/** Fills the player's 36 inventory slots with stone. */
	void fill(Player player) {
		while (player.getInventory().getContents().length < 36) player.getInventory().addItem(new ItemStack(Material.STONE));
	}

	List<Item> dropped() {
		return world.getEntities().stream().filter(Item.class::isInstance).map(Item.class::cast).collect(Collectors.toList());
	}

	List<ArmorStand> stands() {
		return world.getEntities().stream().filter(ArmorStand.class::isInstance).map(ArmorStand.class::cast).collect(Collectors.toList());
	}
}
