// Stand-in of Bukkit 1.8.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
	public abstract InventoryType getType();

	public abstract void setItem(int slot, ItemStack item);
}
