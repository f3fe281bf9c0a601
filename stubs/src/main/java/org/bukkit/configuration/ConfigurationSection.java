// Stand-in for the Bukkit API's ConfigurationSection: values and nested sections under dotted paths, in the order
// they were set. Setting null removes a value.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public Object get(String path) {
		// Paths always split at '.', where Bukkit splits at the separator set in the
		// configuration's options.
		int dot = path.indexOf('.');
		if (dot < 0) return values.get(path);
		ConfigurationSection child = getConfigurationSection(path.substring(0, dot));
		return child == null ? null : child.get(path.substring(dot + 1));
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot >= 0) {
			ConfigurationSection child = getConfigurationSection(path.substring(0, dot));
			(child != null ? child : createSection(path.substring(0, dot))).set(path.substring(dot + 1), value);
		} else if (value == null) values.remove(path);
		else values.put(path, value);
	}

	/** A new, empty section at path, in place of what was there. */
	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof ConfigurationSection)
				for (String key : ((ConfigurationSection) entry.getValue()).getKeys(true)) keys.add(entry.getKey() + "." + key);
		}
		return keys;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * This stub has no defaults, so a missing or non-numeric value always gives 0. Bukkit first
	 * falls back to a default value when one is set.
	 */
	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}
}
