// The stand-in server: loads the plugin as a Bukkit server does and plays the lines typed on
// standard input (see README).
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public static final Scheduler scheduler = new Scheduler();
	public static final Map<String, Client> players = new ConcurrentHashMap<>();
	public static final Map<String, PluginCommand> commands = new HashMap<>();
	public static final List<Listener> listeners = new CopyOnWriteArrayList<>();
	public static final Set<String> ops = new HashSet<>();
	// Every line printed, for the tests to read.
	public static final List<String> out = Collections.synchronizedList(new ArrayList<>());
	// The server's folder: permissions.yml and plugins/ are in it.
	public static File folder = new File("stubs");
	public static Map<String, Object> description;
	public static JavaPlugin plugin;

	static final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(getName() + ": " + message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	public static void main(String[] args) throws Exception {
		ops.addAll(Arrays.asList(args));
		load();
		Thread input = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines()
				.forEach(line -> scheduler.runTask(plugin, () -> type(line))));
		input.start();
		// The main thread: 20 ticks a second, until the input has ended and no task is left.
		while (input.isAlive() || scheduler.busy()) {
			scheduler.tick();
			Thread.sleep(50);
		}
		plugin.onDisable();
		System.exit(0);
	}

	// Reads plugin.yml, creates its main class with the commands it declares, and enables it.
	public static void load() throws Exception {
		description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
			commands.put(name.toString(), new PluginCommand(name.toString()));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	// For the tests: up to the given ticks while tasks are left, at once, each after the asynchronous tasks end.
	public static void run(long ticks) throws InterruptedException {
		for (; ticks > 0 && scheduler.busy(); ticks--) {
			scheduler.awaitAsync();
			scheduler.tick();
		}
		scheduler.awaitAsync();
	}

	// "<name> /case ...", "console /case ..." or "<name> close|click <raw slot> [shift]|damage|quit".
	public static void type(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length < 2)
			return;
		CommandSender sender = words[0].equals("console") ? console : player(words[0]);
		if (words[1].startsWith("/")) {
			String label = words[1].substring(1);
			PluginCommand command = commands.get(label.toLowerCase());
			if (command == null)
				sender.sendMessage("Unknown command /" + label);
			else
				command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
			return;
		}
		Client client = (Client) sender;
		switch (words[1]) {
			case "close":
				client.closeInventory();
				break;
			case "click":
				client.click(Integer.parseInt(words[2]), words.length > 3 && words[3].equals("shift"));
				break;
			case "damage":
				fire(new EntityDamageEvent(client));
				break;
			case "quit":
				// The quit event fires while the player is still online.
				fire(new PlayerQuitEvent(client));
				players.remove(client.getName());
				print(client.getName() + " left");
				break;
		}
	}

	// A player joins on first use.
	public static Client player(String name) {
		return players.computeIfAbsent(name, Client::new);
	}

	// Each registered listener's @EventHandler methods that take the event's type get it.
	static void fire(Object event) {
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
	}

	static synchronized void print(String line) {
		out.add(line);
		System.out.println(line);
	}
}
