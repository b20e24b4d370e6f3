// Stand-in of Bukkit 1.8.
package org.bukkit.configuration;

import java.util.Map;

public interface ConfigurationSection {
	ConfigurationSection getConfigurationSection(String path);

	Map<String, Object> getValues(boolean deep);

	String getString(String path);

	int getInt(String path);

	double getDouble(String path);
}
