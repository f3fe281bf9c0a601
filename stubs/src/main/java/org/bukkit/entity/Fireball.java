// Stand-in for the Bukkit API's Fireball: a kind of Projectile that the plug-in tells apart.
package org.bukkit.entity;

public class Fireball extends Projectile {
}
