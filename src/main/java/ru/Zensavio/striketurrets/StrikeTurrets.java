/*
 * Plugin entry point. Enabling registers the listener and the turel command, opens storage,
 * rebuilds turrets in chunks that are already loaded (they fire no load event), starts Worker,
 * links Vault's economy on a later tick and begins periodic saving. Disabling stops Worker, stores
 * and despawns every active turret, then saves.
 */
package ru.Zensavio.striketurrets;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class StrikeTurrets extends JavaPlugin {
	private static StrikeTurrets instance;
	private static Economy econ = null;
	@Override
	public void onEnable() {
		instance = this;
		Bukkit.getPluginManager().registerEvents(new EventListener(), this);
		getCommand("turel").setExecutor(new CommandHandler()); 
		DatabaseManager.init();
		//загрузка активных турелей в загруженных чанках
		for(World w : Bukkit.getWorlds())
			for(Chunk c : w.getLoadedChunks())
				for(TurelSnapshot ts : DatabaseManager.extractTurretsToChunk(c))
					if(ts.hasValidOwner()) DatabaseManager.getActiveTurrets().add(Utils.getTurelBySnapshot(ts));
					else DatabaseManager.getInactiveTurrets().add(ts);
		Worker.init();
		// The economy hook runs as a scheduled task; getEconomy returns null until then, or for
		// good if Vault or an economy provider is missing.
		Bukkit.getScheduler().runTask(this, new Runnable() {
			@Override
			public void run() {
				if (!setupEconomy()) getInstance().getLogger().severe("Не удалось синхронизироваться с плагином экономики.");
			}
		});
		DatabaseManager.runPeriodicSaving();
	}
	
	
	@Override
	public void onDisable() {
		// Worker stops first, so it does not act on turrets that are being despawned.
		Worker.stop();
		for(Turel tr : DatabaseManager.getActiveTurrets()) {
			DatabaseManager.addInactiveTurel(tr);
			tr.despawn(true);
		}
		// The collection is cleared only after the loop, so it is not changed while it is being
		// iterated.
		DatabaseManager.getActiveTurrets().clear();
		DatabaseManager.save();
	}
	
	public static StrikeTurrets getInstance() {return instance;}
	
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	
	public static Economy getEconomy() {return econ;}
}
