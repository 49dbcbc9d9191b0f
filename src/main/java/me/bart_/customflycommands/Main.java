/*
 * Plugin entry point that stores itself in a static instance, registers the listeners and command
 * executors, then loads config.yml and parses its groups. Config.configfile reads Main.instance
 * for the data folder, so instance must be assigned first, and ConfigSection.analize must follow
 * configfile because it reads the loaded Config.config.
 */
package me.bart_.customflycommands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin implements Listener {
	
	/**
	 * Static handle used by Config to locate the data folder; null while the plugin is disabled.
	 */
	public static Main instance;
	
	@Override
	public void onEnable() {
		
		// Must come before Config.configfile, which calls Main.instance.getDataFolder().
		instance = this;
		
		Bukkit.getServer().getPluginManager().registerEvents(new Event(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerEvent(), this);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		
		
		// Each command gets its own OnCommand instance, so the two share no instance fields.
		getCommand("fly").setExecutor(new OnCommand());
		getCommand("reloadconfig").setExecutor(new OnCommand());
		
		Config.configfile();
		// Builds ConfigSection.myStringArray from the groups now loaded in Config.config.
		ConfigSection.analize();

		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Plugin CustomFlyCommands ONLINE");
		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Autore: DevAuthor");
		
	}
	
	@Override
	public void onDisable() {
		
		// Clears the static handle so Config cannot reach this plugin after shutdown.
		instance = null;
		
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Plugin CustomFlyCommands OFFLINE");
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Autore: DevAuthor");
		
		Bukkit.getPluginManager().disablePlugin(this);
		
	}

}
