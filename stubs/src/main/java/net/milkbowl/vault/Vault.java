// Stand-in for the Vault plugin together with an economy plugin behind it: on enable it registers an Economy.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
	@Override
	public void onEnable() {getServer().getServicesManager().register(Economy.class, new Economy());}
}
