// Stand-in of PermissionsEx 1.23.
package ru.tehkode.permissions.bukkit;

import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx {
	private static final PermissionManager manager = new PermissionManager();

	public static PermissionManager getPermissionManager() {
		return manager;
	}

	public static PermissionUser getUser(Player player) {
		// Keyed by name here; PermissionsEx uses UUIDs.
		return manager.getUser(player.getName());
	}
}
