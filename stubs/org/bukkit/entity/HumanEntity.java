// Stand-in of Bukkit 1.8.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends Entity {
	String getName();

	InventoryView getOpenInventory();

	InventoryView openInventory(Inventory inventory);

	void closeInventory();
}
