// Stand-in for the Bukkit server API: the server console as a command sender.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print(message);
	}
}
