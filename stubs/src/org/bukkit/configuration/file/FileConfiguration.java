// Stand-in for the Bukkit server API: a configuration kept in a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

	/** Replaces what is held with the file's contents. */
	public abstract void load(File file) throws IOException;

	public abstract void save(File file) throws IOException;
}
