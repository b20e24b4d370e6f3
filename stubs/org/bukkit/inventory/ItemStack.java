// Stand-in of Bukkit 1.8.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final short damage;
	private String name;

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	// The meta is a copy: a change shows only once it is set back.
	public ItemMeta getItemMeta() {
		return new Meta(name);
	}

	public boolean setItemMeta(ItemMeta meta) {
		name = ((Meta) meta).name;
		return true;
	}

	@Override
	public String toString() {
		return type + ":" + damage + " x" + amount + (name == null ? "" : " " + name);
	}

	private static class Meta implements ItemMeta {
		String name;

		Meta(String name) {
			this.name = name;
		}

		public void setDisplayName(String name) {
			this.name = name;
		}
	}
}
