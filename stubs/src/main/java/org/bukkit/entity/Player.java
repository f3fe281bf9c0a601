// Stand-in for the Bukkit API's Player: a known player with an inventory, the messages he received (also written to
// the log), the permissions the host grants (lower-cased, as the server compares them), sneaking, game mode and display
// name. No client: sounds go nowhere.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer, InventoryHolder {
	private final String name;
	private final Inventory inventory = new Inventory();
	private final List<String> messages = new CopyOnWriteArrayList<>();
	private final Set<String> permissions = new CopyOnWriteArraySet<>();
	private volatile String displayName;
	private volatile boolean sneaking;
	private volatile GameMode gameMode = GameMode.SURVIVAL;

	public Player(String name) {
		this.name = name;
		displayName = name;
	}

	public String getName() {return name;}

	/** The same for the same name, as on a server in offline mode. */
	public UUID getUniqueId() {return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));}

	public String getDisplayName() {return displayName;}

	public void setDisplayName(String displayName) {this.displayName = displayName;}

	public Inventory getInventory() {return inventory;}

	public void sendMessage(String message) {
		messages.add(message);
		Bukkit.getServer().getLogger().info("[to " + name + "] " + message);
	}

	public List<String> getMessages() {return messages;}

	public void addPermission(String permission) {permissions.add(permission.toLowerCase());}

	public boolean hasPermission(String permission) {return permissions.contains(permission.toLowerCase());}

	public Set<PermissionAttachmentInfo> getEffectivePermissions() {
		Set<PermissionAttachmentInfo> effective = new HashSet<>();
		for (String permission : permissions) effective.add(new PermissionAttachmentInfo(permission));
		return effective;
	}

	public boolean isSneaking() {return sneaking;}

	public void setSneaking(boolean sneaking) {this.sneaking = sneaking;}

	public GameMode getGameMode() {return gameMode;}

	public void setGameMode(GameMode gameMode) {this.gameMode = gameMode;}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {}
}
