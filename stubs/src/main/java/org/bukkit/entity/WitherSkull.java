// Stand-in for the Bukkit API's WitherSkull: a kind of Fireball that the plug-in tells apart.
package org.bukkit.entity;

public class WitherSkull extends Fireball {
}
