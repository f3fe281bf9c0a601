// Stand-in for the Bukkit API's Location: a point in a world and a facing (yaw 0 looks to +z, 90 to -x).
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
	private World world;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {return world;}

	public double getX() {return x;}

	public double getY() {return y;}

	public double getZ() {return z;}

	public void setX(double x) {this.x = x;}

	public void setY(double y) {this.y = y;}

	public void setZ(double z) {this.z = z;}

	public int getBlockX() {return (int) Math.floor(x);}

	public int getBlockY() {return (int) Math.floor(y);}

	public int getBlockZ() {return (int) Math.floor(z);}

	public float getYaw() {return yaw;}

	public float getPitch() {return pitch;}

	public Block getBlock() {return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());}

	public Chunk getChunk() {return world.getChunkAt(getBlockX() >> 4, getBlockZ() >> 4);}

	public Vector toVector() {return new Vector(x, y, z);}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	/**
	 * Ignores the worlds, where Bukkit throws IllegalArgumentException for different worlds.
	 */
	public double distance(Location o) {return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));}

	/** Turns yaw and pitch to look along v. */
	public Location setDirection(Vector v) {
		// A vertical v sets yaw to 0 here, where Bukkit keeps the old yaw.
		double flat = Math.sqrt(v.getX() * v.getX() + v.getZ() * v.getZ());
		pitch = (float) Math.toDegrees(Math.atan(-v.getY() / flat));
		yaw = (float) Math.toDegrees((Math.atan2(-v.getX(), v.getZ()) + 2 * Math.PI) % (2 * Math.PI));
		return this;
	}

	@Override
	public Location clone() {
		try {
			return (Location) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Location)) return false;
		Location l = (Location) o;
		// Compares with ==, where Bukkit compares bit patterns, so 0.0 and -0.0 count as equal
		// here.
		return world == l.world && x == l.x && y == l.y && z == l.z && yaw == l.yaw && pitch == l.pitch;
	}

	@Override
	public int hashCode() {return Objects.hash(world, x, y, z, yaw, pitch);}
}
