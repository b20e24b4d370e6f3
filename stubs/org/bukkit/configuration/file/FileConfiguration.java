// Stand-in of Bukkit 1.8.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration implements ConfigurationSection {
	private final Map<?, ?> map;

	protected FileConfiguration(Map<?, ?> map) {
		this.map = map;
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new FileConfiguration((Map<?, ?>) value) {} : null;
	}

	// The top level only: the plugin asks for no deeper.
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> values = new LinkedHashMap<>();
		// Nested values stay plain maps here, where Bukkit gives ConfigurationSection objects.
		map.forEach((key, value) -> values.put(key.toString(), value));
		return values;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}
}
