// Stand-in for the Bukkit API's Monster: a kind of LivingEntity that the plug-in tells apart.
package org.bukkit.entity;

public class Monster extends LivingEntity {
}
