// Stand-in for the Bukkit server API: a command typed at the console, before it runs.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerCommandEvent extends Event {

	private String command;

	public ServerCommandEvent(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}
