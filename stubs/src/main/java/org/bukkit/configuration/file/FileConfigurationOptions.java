// Stand-in for the Bukkit API's FileConfigurationOptions: whether defaults are copied in; the stand-in has no defaults
// to copy.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private boolean copyDefaults;

	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
