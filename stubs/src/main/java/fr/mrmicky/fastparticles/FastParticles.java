// Stand-in for the FastParticles library: hands each particle on to World.spawnParticle.
package fr.mrmicky.fastparticles;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;

public final class FastParticles {
	public static void spawnParticle(World world, ParticleType type, Location loc, int count, double offsetX, double offsetY, double offsetZ, double extra) {
		spawnParticle(world, type, loc, count, offsetX, offsetY, offsetZ, extra, null);
	}

	public static <T> void spawnParticle(World world, ParticleType type, Location loc, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
		world.spawnParticle(Particle.valueOf(type.name()), loc, count, offsetX, offsetY, offsetZ, extra, data);
	}
}
