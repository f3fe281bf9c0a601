// Stand-in for the Bukkit API's EulerAngle: a pose given as three rotations in radians.
package org.bukkit.util;

public class EulerAngle {
	private final double x;
	private final double y;
	private final double z;

	public EulerAngle(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
