// Stand-in for Vault's Economy service: a balance per player, kept in memory.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class Economy {
	private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

	public double getBalance(OfflinePlayer player) {return balances.getOrDefault(player.getUniqueId(), 0.0);}

	public boolean has(OfflinePlayer player, double amount) {return getBalance(player) >= amount;}

	/**
	 * Returns nothing, unlike Vault's EconomyResponse, and never refuses, so a balance can go
	 * below zero.
	 */
	public void withdrawPlayer(OfflinePlayer player, double amount) {balances.merge(player.getUniqueId(), -amount, Double::sum);}

	public void depositPlayer(OfflinePlayer player, double amount) {balances.merge(player.getUniqueId(), amount, Double::sum);}
}
