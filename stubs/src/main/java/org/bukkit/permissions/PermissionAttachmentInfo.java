// Stand-in for the Bukkit API's PermissionAttachmentInfo: one permission a player has.
package org.bukkit.permissions;

public class PermissionAttachmentInfo {
	private final String permission;

	public PermissionAttachmentInfo(String permission) {this.permission = permission;}

	public String getPermission() {return permission;}
}
