// Stand-in for the Bukkit API's PluginDescriptionFile: a plugin's name, version, main class and commands, read from its
// plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	/**
	 * Nothing is checked here, unlike Bukkit, which throws InvalidDescriptionException if name,
	 * version or main is missing.
	 */
	public PluginDescriptionFile(InputStream in) {yml = new Yaml().load(in);}

	public PluginDescriptionFile(String name, String version, String main) {
		yml = new HashMap<>();
		yml.put("name", name);
		yml.put("version", version);
		yml.put("main", main);
	}

	public String getName() {return (String) yml.get("name");}

	public String getVersion() {return String.valueOf(yml.get("version"));}

	public String getMain() {return (String) yml.get("main");}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = yml.get("commands");
		return commands == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) commands;
	}
}
