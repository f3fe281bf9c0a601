// Stand-in for the Bukkit API's Animals: a kind of LivingEntity that the plug-in tells apart.
package org.bukkit.entity;

public class Animals extends LivingEntity {
}
