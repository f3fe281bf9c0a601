// Stand-in for the Bukkit API's Snowball: a kind of Projectile that the plug-in tells apart.
package org.bukkit.entity;

public class Snowball extends Projectile {
}
