// Stand-in for the Bukkit API's World: blocks (AIR unless set), entities safe for other threads, chunks loaded and
// unloaded with their events, and explosions and particles written to the server log. No physics.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<List<Integer>, Block> blocks = new ConcurrentHashMap<>();
	private final Map<List<Integer>, Chunk> chunks = new ConcurrentHashMap<>();
	private final List<Entity> entities = new CopyOnWriteArrayList<>();

	public World(String name) {this.name = name;}

	public String getName() {return name;}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
	}

	/** Loads the chunk, with its ChunkLoadEvent, when it is not loaded yet. */
	public Chunk getChunkAt(int x, int z) {
		Chunk chunk = chunks.get(Arrays.asList(x, z));
		if (chunk == null) {
			chunks.put(Arrays.asList(x, z), chunk = new Chunk(x, z));
			Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(chunk));
		}
		return chunk;
	}

	public boolean unloadChunk(int x, int z) {
		Chunk chunk = chunks.get(Arrays.asList(x, z));
		if (chunk == null) return true;
		ChunkUnloadEvent event = new ChunkUnloadEvent(chunk);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return false;
		chunks.remove(Arrays.asList(x, z));
		return true;
	}

	public Chunk[] getLoadedChunks() {return chunks.values().toArray(new Chunk[0]);}

	/** The live list: Entity.remove takes an entity out of it. */
	public List<Entity> getEntities() {return entities;}

	public <T extends Entity> T addEntity(T entity, Location loc) {
		entity.teleport(loc);
		entities.add(entity);
		return entity;
	}

	public <T extends Entity> T spawn(Location loc, Class<T> type) {
		try {
			return addEntity(type.newInstance(), loc);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot spawn " + type, e);
		}
	}

	public Entity spawnEntity(Location loc, EntityType type) {return spawn(loc, type.getEntityClass());}

	public Item dropItem(Location loc, ItemStack stack) {
		Item item = spawn(loc, Item.class);
		item.setItemStack(stack);
		return item;
	}

	/** The entities whose position lies in the box of half sizes x, y, z around loc. */
	public List<Entity> getNearbyEntities(Location loc, double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		for (Entity entity : entities) {
			Location at = entity.getLocation();
			if (Math.abs(at.getX() - loc.getX()) <= x && Math.abs(at.getY() - loc.getY()) <= y && Math.abs(at.getZ() - loc.getZ()) <= z) near.add(entity);
		}
		return near;
	}

	public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
		Bukkit.getServer().getLogger().info("explosion at " + x + " " + y + " " + z + " power " + power + " fire " + setFire + " break " + breakBlocks);
		return true;
	}

	public <T> void spawnParticle(Particle particle, Location loc, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
		Bukkit.getServer().getLogger().info("particle " + particle + " x" + count + " at " + loc.getX() + " " + loc.getY() + " " + loc.getZ() + (data == null ? "" : " of " + data));
	}
}
