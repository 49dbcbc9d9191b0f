// Stand-in for the Bukkit server API: who runs a command.
package org.bukkit.command;

public interface CommandSender {

	String getName();

	void sendMessage(String message);
}
