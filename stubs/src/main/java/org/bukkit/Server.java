// Stand-in for the Minecraft server that runs Bukkit plugins: no game, no physics, no AI, no network. It keeps the
// world, the known players, the plugins, their services and commands and the scheduler, and writes its log to standard
// output and to `log`. Its main is the console server: the stand-in Vault and WorldGuard, then every jar in plugins/,
// 20 ticks a second, console commands read from standard input until `stop` or its end.
package org.bukkit;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.Vault;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	public final List<String> log = new CopyOnWriteArrayList<>();
	private final Logger logger = Logger.getAnonymousLogger();
	private final File pluginsFolder;
	private final List<World> worlds = new CopyOnWriteArrayList<>();
	private final Map<UUID, Player> players = new ConcurrentHashMap<>();
	private final Map<String, PluginCommand> commandMap = new ConcurrentHashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {logger.info(message);}

		public String getName() {return "CONSOLE";}

		public boolean hasPermission(String permission) {return true;}
	};

	/** Makes the world "world" with the 5x5 chunks around spawn loaded. */
	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				String line = "[" + record.getLevel() + "] " + (record.getLoggerName() == null ? "" : "[" + record.getLoggerName() + "] ") + record.getMessage();
				log.add(line);
				System.out.println(line);
				if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
			}

			public void flush() {}

			public void close() {}
		});
		Bukkit.setServer(this);
		World world = new World("world");
		worlds.add(world);
		for (int x = -2; x <= 2; x++)
			for (int z = -2; z <= 2; z++) world.getChunkAt(x, z);
	}

	public Logger getLogger() {return logger;}

	public File getPluginsFolder() {return pluginsFolder;}

	public PluginManager getPluginManager() {return pluginManager;}

	public ServicesManager getServicesManager() {return servicesManager;}

	public BukkitScheduler getScheduler() {return scheduler;}

	public List<World> getWorlds() {return worlds;}

	public World getWorld(String name) {
		for (World world : worlds) if (world.getName().equals(name)) return world;
		return null;
	}

	public CommandSender getConsoleSender() {return console;}

	/** A player who joins at loc; the server knows him from then on. */
	public Player addPlayer(String name, Location loc) {
		Player player = loc.getWorld().addEntity(new Player(name), loc);
		players.put(player.getUniqueId(), player);
		return player;
	}

	/** A known player, else one with a null name. */
	public OfflinePlayer getOfflinePlayer(final UUID id) {
		Player player = players.get(id);
		return player != null ? player : new OfflinePlayer() {
			public String getName() {return null;}

			public UUID getUniqueId() {return id;}
		};
	}

	public Map<String, PluginCommand> getCommandMap() {return commandMap;}

	public PluginCommand getPluginCommand(String name) {return commandMap.get(name.toLowerCase());}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** The plugins a server with an economy and regions has before the jars in plugins/. */
	public void enableHostPlugins() {
		pluginManager.enablePlugin(new Vault(), new PluginDescriptionFile("Vault", "1.7", Vault.class.getName()));
		pluginManager.enablePlugin(new WorldGuardPlugin(), new PluginDescriptionFile("WorldGuard", "6.2", WorldGuardPlugin.class.getName()));
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		final Server server = new Server(new File("plugins"));
		server.enableHostPlugins();
		File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) server.pluginManager.loadPlugin(jar);
		final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) lines.add(line);
			} catch (IOException e) {
				server.logger.log(Level.SEVERE, "console", e);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for (String line = ""; !line.equals("stop");) {
			Thread.sleep(50);
			String next = lines.poll();
			line = next == null ? "" : next.trim();
			try {
				server.scheduler.mainThreadHeartbeat();
				if (!line.isEmpty() && !line.equals("stop")) server.dispatchCommand(server.console, line);
			} catch (RuntimeException e) {
				server.logger.log(Level.SEVERE, "Error on the main thread", e);
			}
		}
		server.pluginManager.disablePlugins();
		System.exit(0);
	}
}
