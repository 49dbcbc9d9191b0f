// Stand-in for the Bukkit server API: an event about a line that a player types, which listeners may rewrite.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public abstract class PlayerTextEvent extends PlayerEvent {

	private String message;

	protected PlayerTextEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
