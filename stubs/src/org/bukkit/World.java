// Stand-in for the Bukkit server API: a world, whose time grows by one each tick.
package org.bukkit;

public class World {

	long time;

	public long getTime() {
		return time;
	}
}
