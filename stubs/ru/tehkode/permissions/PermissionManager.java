// Stand-in of PermissionsEx 1.23.
package ru.tehkode.permissions;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import host.Server;

public class PermissionManager {
	// Weights come from groups.<name>.weight in the server's permissions.yml; a group not there weighs 0.
	private final ConfigurationSection file = YamlConfiguration.loadConfiguration(new File(Server.folder, "permissions.yml"));
	private final Map<String, PermissionGroup> groups = new ConcurrentHashMap<>();
	private final Map<String, PermissionUser> users = new ConcurrentHashMap<>();

	public PermissionGroup getGroup(String name) {
		return groups.computeIfAbsent(name, n -> new PermissionGroup(n, file.getInt("groups." + n + ".weight")));
	}

	// A user starts in the group default.
	public PermissionUser getUser(String name) {
		return users.computeIfAbsent(name, n -> new PermissionUser(getGroup("default")));
	}
}
