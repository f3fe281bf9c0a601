// Stand-in for the Bukkit API's BlockState: a copy of a block as it was when taken.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class BlockState {
	private final MaterialData data;

	public BlockState(MaterialData data) {this.data = data;}

	public MaterialData getData() {return data;}
}
