// Stand-in for the Bukkit API's EnderDragon: a kind of LivingEntity that the plug-in tells apart.
package org.bukkit.entity;

public class EnderDragon extends LivingEntity {
}
