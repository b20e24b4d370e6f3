// Stand-in of Bukkit 1.8.
package org.bukkit;

/**
 * Holds only three of Bukkit's colours.
 */
public enum ChatColor {
	YELLOW('e'), RED('c'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
