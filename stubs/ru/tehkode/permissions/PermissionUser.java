// Stand-in of PermissionsEx 1.23.
package ru.tehkode.permissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionUser {
	private List<PermissionGroup> parents;

	public PermissionUser(PermissionGroup group) {
		parents = Collections.singletonList(group);
	}

	public List<PermissionGroup> getParents() {
		return new ArrayList<>(parents);
	}

	/**
	 * Only in memory here, unlike PermissionsEx storage.
	 */
	public void setParents(List<PermissionGroup> parents) {
		this.parents = new ArrayList<>(parents);
	}
}
