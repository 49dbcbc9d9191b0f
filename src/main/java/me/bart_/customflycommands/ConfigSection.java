/*
 * Scans the direct children of Groups in the loaded configuration, keeps those that define
 * Permission, Cooldown and Fly time, and flattens each kept group into myStringArray as three
 * strings: permission, cooldown, then fly time. analize fills the numbered map allconfig and hands
 * off to finder, which builds the list and then empties the map. Config.configfile must have
 * loaded Config.config before analize runs.
 */
package me.bart_.customflycommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigSection {
	
	/**
	 * Flat list of triples; for the default group Player it holds "Fly.time.player", "120", "60".
	 */
	static List<String> myStringArray = new ArrayList<String>();
	private static Map<Integer, String> allconfig = new HashMap<>();
	
	public static void analize() {
		
		// getKeys(false) lists only the direct children of Groups, so deeper keys are not treated
		// as groups.
		List<String> ls = new ArrayList<String>(Config.config.getConfigurationSection("Groups").getKeys(false));
		int i = 0;
			for(String section : ls) {
	if(Config.config.getConfigurationSection("Groups."+section) != null 
	&& Config.config.getString("Groups."+section+".Permission") != null
	&& Config.config.getString("Groups."+section+".Cooldown")!= null
	&& Config.config.getString("Groups."+section+".Fly time") != null) {
				// Numbering starts at 1 on each call because i is local; groups missing any of the
				// three keys are skipped without a number.
				i++;
			allconfig.put(i, "Groups."+section);
			  
		
	}

		
		
	}
			ls.clear();
		finder();
	}
	private static void finder() {
		// Both lists are cleared first so repeated runs rebuild them instead of appending
		// duplicates.
		myStringArray.clear();
	 	TempoRimasto.leftati.clear();

		
		// Each group always adds exactly three entries, so a triple stays together whatever order
		// the entries come in.
		for (Map.Entry<Integer, String> keys : allconfig.entrySet()) {
			
			String section = keys.getValue();
		   String Permission = Config.config.getString(section+".Permission");
		    int cooldown = Config.config.getInt(section+".Cooldown");
		    int flytime = Config.config.getInt(section+".Fly time");
	    
		    myStringArray.add(Permission);
			myStringArray.add(String.valueOf(cooldown));
			myStringArray.add(String.valueOf(flytime));

		
		}
		
		// Emptying the map lets the next analize start from nothing.
		allconfig.clear();

	}

}
