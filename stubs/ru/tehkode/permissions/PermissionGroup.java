// Stand-in of PermissionsEx 1.23.
package ru.tehkode.permissions;

public class PermissionGroup {
	private final String name;
	private final int weight;

	public PermissionGroup(String name, int weight) {
		this.name = name;
		this.weight = weight;
	}

	public String getName() {
		return name;
	}

	public int getWeight() {
		return weight;
	}
}
