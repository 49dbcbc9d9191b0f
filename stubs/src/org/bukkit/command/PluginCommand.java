// Stand-in for the Bukkit server API: a command declared in plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String usage) {
		super(usage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; when it returns false the sender is sent the usage. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor.onCommand(sender, this, label, args)) {
			return true;
		}
		sender.sendMessage(getUsage().replace("<command>", label));
		return false;
	}
}
