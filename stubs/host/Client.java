// A player on the stand-in server: keeps the open window and prints what the player is sent and shown.
package host;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Client implements Player {
	private final String name;
	// With no window open, the view is the player's own inventory.
	private final Window own = new Window(null, 9, InventoryType.CRAFTING);
	public Window view = own;

	Client(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		Server.print(name + ": " + message);
	}

	public boolean hasPermission(String permission) {
		return Server.ops.contains(name);
	}

	public Location getLocation() {
		return new Location();
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	public InventoryView openInventory(Inventory inventory) {
		view = (Window) inventory;
		Server.print(name + " opens the window " + view.title);
		return view;
	}

	// As on a server, closing the window fires InventoryCloseEvent.
	public void closeInventory() {
		if (view == own)
			return;
		view = own;
		Server.print(name + " closes the window");
		Server.fire(new InventoryCloseEvent(this));
	}

	// No sound is played here.
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	// The raw slot counts the open window first, then the player's 27 inventory slots (9 to 35)
	// and the hotbar (0 to 8).
	void click(int raw, boolean shift) {
		int top = view.items.length;
		InventoryClickEvent event = new InventoryClickEvent(this, raw < top ? raw : (raw - top + 9) % 36, raw, shift);
		Server.fire(event);
		Server.print(name + (event.isCancelled() ? ": click cancelled" : ": click allowed"));
	}
}
