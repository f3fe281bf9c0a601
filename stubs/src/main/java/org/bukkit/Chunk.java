// Stand-in for the Bukkit API's Chunk: one object per loaded 16x16 column of its world.
package org.bukkit;

public class Chunk {
	private final int x;
	private final int z;

	public Chunk(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public int getX() {return x;}

	public int getZ() {return z;}
}
