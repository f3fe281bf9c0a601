// Stand-in for the Bukkit API's Arrow: a kind of Projectile that the plug-in tells apart.
package org.bukkit.entity;

public class Arrow extends Projectile {
}
