// Stand-in for the Bukkit API's ChunkUnloadEvent: the world is about to unload a chunk; a handler may cancel it.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkUnloadEvent extends ChunkEvent {
	public ChunkUnloadEvent(Chunk chunk) {super(chunk);}
}
