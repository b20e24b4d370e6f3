// Stand-in of Bukkit 1.8.
package org.bukkit.inventory.meta;

public interface ItemMeta {
	void setDisplayName(String name);
}
