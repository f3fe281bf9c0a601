// Stand-in for the Bukkit API's Block: one place in a world and its type, AIR until set.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private volatile Material type = Material.AIR;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location getLocation() {return new Location(world, x, y, z);}

	public Material getType() {return type;}

	public void setType(Material type) {this.type = type;}

	public BlockState getState() {return new BlockState(new MaterialData(type));}
}
