// Stand-in for the Bukkit server API: a chat line that a player types, before it is sent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerTextEvent {

	public AsyncPlayerChatEvent(Player player, String message) {
		super(player, message);
	}
}
