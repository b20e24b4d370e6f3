// Stand-in of Bukkit 1.8.
package org.bukkit;

public enum Sound {
	CLICK, LEVEL_UP
}
