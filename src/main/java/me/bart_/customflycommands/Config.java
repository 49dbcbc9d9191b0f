/*
 * Creates config.yml in the plugin data folder with default groups and options when the file is
 * absent, then loads it into the shared static config that ConfigSection reads directly.
 * reloadconfig reloads that same object from disk, while getInt and getBoolean replace it with a
 * fresh load on every call, so a value edited in the file is seen on the next read without a
 * reload. configfile must run first, because every other method uses configf, which only it
 * assigns.
 */
package me.bart_.customflycommands;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.libs.jline.internal.Log;

public class Config {
	
	/**
	 * Path of config.yml; set once by configfile and reused by every later load and save.
	 */
	public static File configf;
	/**
	 * Shared parsed configuration; getInt and getBoolean reassign it, so holders of an older
	 * reference can see stale values.
	 */
	public static FileConfiguration config; 
	
	public static void configfile() {
		
		configf = new File(Main.instance.getDataFolder(), "config.yml");
		// Defaults are written only when the file is missing; an existing file is left as is and
		// gets no missing keys added.
		if (!configf.exists())
		{
			configf.getParentFile().mkdirs();
			try {
				configf.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Loading the just-created empty file yields an empty configuration, which the
			// defaults below fill in.
			config = YamlConfiguration.loadConfiguration(configf);
			config.createSection("Groups");
			config.createSection("Groups.Player");
			// The single default group is Player, with Fly time 60 and Cooldown 120; ConfigSection
			// accepts a group only when all three of these keys are present.
			config.set("Groups.Player.Permission", "Fly.time.player");
			config.set("Groups.Player.Fly time", 60);
			config.set("Groups.Player.Cooldown", 120);
			
			config.createSection("LimitFly");
			config.set("LimitFly.value", false);
			config.set("LimitFly.y", 130);
			config.createSection("Execute ServerCommand");
			config.set("Execute ServerCommand.value", false);
			config.set("Execute ServerCommand.command", "broadcast %timeleft% <playername>");
			config.createSection("Execute PlayerCommand");
			config.set("Execute PlayerCommand.value", false);
			config.set("Execute PlayerCommand.command", "msg Notch Hey Notch, you can fly for more %timeleft% seconds :) ");
			
			try {
				config.save(configf);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		  // Runs on both paths, so config always ends up as a fresh object read from disk, and the
		  // save writes back what was read.
		  config = new YamlConfiguration();
		    try {
		        config.load(configf);
		        config.save(configf);
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	      public static void reloadconfig() {
			  
			    try {
			        config.load(configf);
			        config.save(configf);
			      Log.info("Reloading Config file of CustomFlyCommands plugin.");
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
	      }
	      public static int getInt(String string) {
	  			// Each call reads the whole file again and replaces Config.config, so
	  			// ConfigSection sees the new object afterwards.
	  			config = YamlConfiguration.loadConfiguration(Config.configf);
			      return config.getInt(string);
	    	  
	    	  
	      }
	      public static boolean getBoolean(String string) {
	  			config = YamlConfiguration.loadConfiguration(Config.configf);
			      return config.getBoolean(string);
	    	  
	    	  
	      }
		
		
		
}
