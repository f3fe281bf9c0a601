/*
 * Keeps two in-memory sets of turrets, live Turel objects and TurelSnapshot records, and writes
 * both into database.yml under the "turrets" section. init creates the file and section, and then
 * load reads every stored entry back as an inactive snapshot. extractTurretsToChunk moves
 * snapshots out of the inactive set by chunk coordinates, and addInactiveTurel turns a Turel back
 * into a snapshot. save rebuilds the whole section from both sets, and runPeriodicSaving schedules
 * it on a timer.
 */
package ru.Zensavio.striketurrets;

import io.netty.util.internal.ConcurrentSet;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DatabaseManager {

    /**
     * Resolved when the class is first loaded, so StrikeTurrets.getInstance() must already return
     * the plugin before any DatabaseManager member is touched.
     */
    private static File db_file = new File(StrikeTurrets.getInstance().getDataFolder(), "database.yml");
    private static FileConfiguration db;

    private static ConfigurationSection turretsConfigurationSection;
    /**
     * Netty's ConcurrentSet is backed by a concurrent map, so save can iterate these sets while
     * entries are being added or removed.
     */
    private static Set<Turel> activeTurrets = new ConcurrentSet<>();
    private static Set<TurelSnapshot> inactiveTurrets = new ConcurrentSet<>();

    public static void init() {
        db = YamlConfiguration.loadConfiguration(db_file);
        ConfigurationSection cs = db.getConfigurationSection("turrets");
        // The section is created only when it is absent and is saved at once, so load's
        // getConfigurationSection finds it; calling load on a file without "turrets" would leave
        // the section null.
        if(cs == null) db.createSection("turrets");

        db.options().copyDefaults(true);
        try {
            db.save(db_file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        load();
    }

    public static void load() {
        db = YamlConfiguration.loadConfiguration(db_file);
        turretsConfigurationSection = db.getConfigurationSection("turrets");
        // Every stored entry becomes an inactive snapshot, and a missing maxHealth or health reads
        // as 0.0; the random keys carry no meaning.
        for(String key : turretsConfigurationSection.getKeys(false)) {
            String displayName = turretsConfigurationSection.getString(key + ".display_name");
            String owner = turretsConfigurationSection.getString(key + ".owner");
            String ownerUniqueId = turretsConfigurationSection.getString(key + ".owner_unique_id");
            String strLoc = turretsConfigurationSection.getString(key + ".location");
            String chunk = turretsConfigurationSection.getString(key + ".chunk");
            String model = turretsConfigurationSection.getString(key + ".model");
            Double maxHealth = turretsConfigurationSection.getDouble(key + ".maxHealth");
            Double health = turretsConfigurationSection.getDouble(key + ".health");
            TurelSnapshot ts = new TurelSnapshot(displayName, owner, ownerUniqueId, strLoc, chunk, model, maxHealth, health);
            getInactiveTurrets().add(ts);
        }
        // Rewrites the file straight away, which gives every entry a new random key.
        save();
    }

    public static void save() {
        // createSection replaces the old section, so only turrets held in the two sets survive a
        // save; each key is a random string with a length from Utils.getRandomInRange(6,12).
        turretsConfigurationSection = db.createSection("turrets"); // purging
        for(TurelSnapshot ts : getInactiveTurrets()) {
            ConfigurationSection cs = turretsConfigurationSection.createSection(Utils.genRandomString(Utils.getRandomInRange(6,12)));
            cs.set("display_name", ts.getDisplayName());
            cs.set("owner", ts.getOwner());
            cs.set("owner_unique_id", ts.getOwnerUniqueId());
            cs.set("location", ts.getLocation());
            cs.set("chunk", ts.getChunk());
            cs.set("model", ts.getModel());
            cs.set("maxHealth", ts.getMaxHealth());
            cs.set("health", ts.getHealth());
        }
        for (Turel at : getActiveTurrets()) {
            ConfigurationSection cs = turretsConfigurationSection.createSection(Utils.genRandomString(Utils.getRandomInRange(6,12)));
            cs.set("display_name", at.getDisplayName());
            cs.set("owner", at.getOwner());
            cs.set("owner_unique_id", at.getOwnerUniqueId());
            // Uses the same format as addInactiveTurel, for example location
            // "world,10.5,64.0,-3.2" and chunk "0,-1", so load and extractTurretsToChunk can parse
            // it back.
            cs.set("location",
                    at.getLocation().getWorld().getName() + "," +
                    at.getLocation().getX() + "," +
                    at.getLocation().getY() + "," +
                    at.getLocation().getZ()
            );
            cs.set("chunk",
                    at.getLocation().getChunk().getX() + "," +
                    at.getLocation().getChunk().getZ()
            );
            cs.set("model", at.getModel());
            cs.set("maxHealth", at.getMaxHealth());
            cs.set("health", at.getHealth());
        }
        try {
            db.save(db_file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A snapshot with chunk "0,-1" matches the chunk at x=0, z=-1; matched snapshots leave the
     * inactive set and go to the caller, and they are written again only if the caller adds them
     * to the active set before the next save.
     */
    public static Set<TurelSnapshot> extractTurretsToChunk(Chunk c) {
        Set<TurelSnapshot> list = new HashSet<>();
        for(TurelSnapshot ts : getInactiveTurrets()) {
            int x = Integer.valueOf(ts.getChunk().split(",")[0]);
            int z = Integer.valueOf(ts.getChunk().split(",")[1]);
            if (c.getX() == x && c.getZ() == z) {
                list.add(ts);
            }
        }
        getInactiveTurrets().removeAll(list);
        if(!list.isEmpty()) {
            save();
        }
        return list;
    }

    /**
     * The lock covers only returning the reference, so additions and removals depend on the
     * concurrent set itself.
     */
    public static synchronized Set<Turel> getActiveTurrets() {
        return activeTurrets;
    }

    public static synchronized Set<TurelSnapshot> getInactiveTurrets() {
        return inactiveTurrets;
    }

    /**
     * Adds a snapshot without removing the Turel from the active set or writing to disk, and the
     * change reaches the file at the next save.
     */
    public static void addInactiveTurel(Turel tr) {
        String displayName = tr.getDisplayName();
        String owner = tr.getOwner();
        String ownerUniqueId = tr.getOwnerUniqueId();
        String strLoc = tr.getLocation().getWorld().getName() + "," + tr.getLocation().getX() + "," + tr.getLocation().getY() + "," + tr.getLocation().getZ();
        String chunk = tr.getLocation().getChunk().getX() + "," + tr.getLocation().getChunk().getZ();
        String model = tr.getModel();
        Double maxHealth = tr.getMaxHealth();
        Double health = tr.getHealth();
        getInactiveTurrets().add(new TurelSnapshot(displayName, owner, ownerUniqueId, strLoc, chunk, model, maxHealth, health));
    }

    public static void runPeriodicSaving() {
        // runTaskTimer runs the save on the server main thread, and the first run also waits 1200
        // ticks; each call starts another independent timer.
        Bukkit.getScheduler().runTaskTimer(StrikeTurrets.getInstance(), new Runnable() {
            @Override
            public void run() {
                DatabaseManager.save();
            }
        },20*60,20*60);	// every minute (20 ticks per second)
    }
}
