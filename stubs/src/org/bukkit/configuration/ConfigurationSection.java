// Stand-in for the Bukkit server API: values under dotted paths such as "Groups.Player.Fly time".
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	protected final Map<String, Object> map = new LinkedHashMap<>();

	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			return map.get(path);
		}
		return map.get(path.substring(0, dot)) instanceof ConfigurationSection section ? section.get(path.substring(dot + 1)) : null;
	}

	/** Sets the value, creating the sections on the way; null removes it. */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) {
				map.remove(path);
			} else {
				map.put(path, value);
			}
			return;
		}
		String key = path.substring(0, dot);
		if (!(map.get(key) instanceof ConfigurationSection)) {
			map.put(key, new ConfigurationSection());
		}
		((ConfigurationSection) map.get(key)).set(path.substring(dot + 1), value);
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection section ? section : null;
	}

	/** The keys directly under this section, in file order; deep listing is not supported. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	/** Copies nested maps, as read from YAML, into sections. */
	protected void putAll(Map<?, ?> values) {
		values.forEach((key, value) -> {
			if (value instanceof Map<?, ?> nested) {
				createSection(String.valueOf(key)).putAll(nested);
			} else {
				set(String.valueOf(key), value);
			}
		});
	}

	/** Nested maps, as written to YAML. */
	protected Map<String, Object> toMap() {
		Map<String, Object> values = new LinkedHashMap<>();
		map.forEach((key, value) -> values.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
		return values;
	}
}
