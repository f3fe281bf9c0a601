// Stand-in for the Bukkit API's MaterialData: the type of a block.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
	private final Material type;

	public MaterialData(Material type) {this.type = type;}

	@Override
	public String toString() {return type.name();}
}
