// Stand-in of Bukkit 1.8.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

import host.Server;

public abstract class JavaPlugin implements Plugin {
	private final String name = (String) Server.description.get("name");
	private final File dataFolder = new File(Server.folder, "plugins/" + name);
	private final Logger logger = Logger.getLogger(name);

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		// Missing resources throw NullPointerException, not Bukkit's IllegalArgumentException;
		// existing files are skipped without Bukkit's warning.
		if (file.exists() && !replace)
			return;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (java.io.IOException e) {
			logger.severe("Could not save " + file + ": " + e);
		}
	}

	// Only the commands that plugin.yml declares are there.
	public PluginCommand getCommand(String name) {
		return Server.commands.get(name);
	}

	public Logger getLogger() {
		return logger;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
