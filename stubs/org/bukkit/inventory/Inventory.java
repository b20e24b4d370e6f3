// Stand-in of Bukkit 1.8.
package org.bukkit.inventory;

public interface Inventory {
	void setItem(int index, ItemStack item);
}
