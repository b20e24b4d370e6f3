// Stand-in of Bukkit 1.8.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
	Location getLocation();
}
