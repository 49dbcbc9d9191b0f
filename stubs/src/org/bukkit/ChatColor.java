// Stand-in for the Bukkit server API: chat colour and format codes.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GRAY('7'), GREEN('a'), GOLD('6'), RED('c'), YELLOW('e'), BOLD('l'), UNDERLINE('n'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
