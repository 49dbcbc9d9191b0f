// Stand-in for the Bukkit server API: a command that a player types, with its /, before it runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerTextEvent {

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player, message);
	}
}
