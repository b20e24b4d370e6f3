// Stand-in of Bukkit 1.8.
package org.bukkit;

public enum Material {
	/**
	 * Only four materials exist here, so other names or ids give null.
	 */
	WOOL(35), DIAMOND(264), GOLD_INGOT(266), STAINED_GLASS_PANE(160);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
