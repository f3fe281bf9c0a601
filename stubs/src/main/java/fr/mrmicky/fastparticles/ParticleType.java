// Stand-in for FastParticles' ParticleType: the particles the plug-in shows.
package fr.mrmicky.fastparticles;

public enum ParticleType {
	SMOKE_NORMAL, LAVA, BLOCK_CRACK, ITEM_CRACK;
}
