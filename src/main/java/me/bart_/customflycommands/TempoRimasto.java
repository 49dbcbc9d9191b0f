/*
 * Shared static state, keyed by player name, through which the fly command, its scheduled tasks
 * and the join and quit handlers pass flight and cooldown times.
 */
package me.bart_.customflycommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TempoRimasto {
	
	public static Map<String, Long> cooldownEnds =  new HashMap<String, Long>();
	
	public static Map<String, Long> flightEnds =  new HashMap<String, Long>();
	
	public static Map<String, Long> flystopped =  new HashMap<String, Long>();
	
	public static Map<String, Long> flystoppedc =  new HashMap<String, Long>();
	
	public static List<String> leftati = new ArrayList<String>();

}
