// A window of the stand-in server: the items set in it, by slot.
package host;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Window extends InventoryView implements Inventory {
	public final String title;
	public final ItemStack[] items;
	private final InventoryType type;

	public Window(String title, int size, InventoryType type) {
		this.title = title;
		this.items = new ItemStack[size];
		this.type = type;
	}

	@Override
	public InventoryType getType() {
		return type;
	}

	@Override
	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}
}
