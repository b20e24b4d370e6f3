// Stand-in of Bukkit 1.8.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, CRAFTING
}
