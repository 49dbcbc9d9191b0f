// Stand-in for the Bukkit server, not the real one: it loads the plug-in named by plugin.yml, ticks its
// scheduler and reads a console where each line is a server command or a player typing.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+): (.*)");
	/** The built-in commands, standing for what players and a permissions plug-in do, with their usage. */
	private static final Map<String, String> BUILT_INS = new LinkedHashMap<>();
	static {
		for (String usage : new String[] { "join NAME", "quit NAME", "op NAME", "perm NAME PERMISSION", "move NAME Y",
				"broadcast TEXT", "msg NAME TEXT", "stop" }) {
			BUILT_INS.put(usage.split(" ")[0], usage);
		}
	}

	private final PrintStream out;
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Player> online = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final JavaPlugin plugin;
	private boolean running = true;

	/** Loads the plug-in that plugin.yml on the class path names, with its data folder in pluginsFolder, and enables it. */
	@SuppressWarnings("unchecked")
	public Server(File pluginsFolder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		((Map<String, Map<String, Object>>) description.get("commands"))
				.forEach((name, command) -> commands.put(name, new PluginCommand((String) command.get("usage"))));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		plugin.setEnabled(true);
	}

	/** Starts the server in plugins/ of the working directory: 20 ticks a second, console lines from standard input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (server.running) {
			for (String line; server.running && (line = lines.poll()) != null;) {
				try {
					server.line(line);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			server.tick(1);
			Thread.sleep(50);
		}
	}

	/** One console line: "NAME: TEXT" is the player NAME typing TEXT; any other line is a server command. */
	public void line(String line) {
		Matcher playerLine = PLAYER_LINE.matcher(line);
		if (playerLine.matches()) {
			Player player = getPlayer(playerLine.group(1));
			String text = playerLine.group(2);
			if (text.startsWith("/")) {
				PlayerCommandPreprocessEvent event = pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text));
				if (!event.isCancelled()) {
					dispatchCommand(player, event.getMessage().replaceFirst("^/", ""));
				}
			} else {
				AsyncPlayerChatEvent event = pluginManager.callEvent(new AsyncPlayerChatEvent(player, text));
				if (!event.isCancelled()) {
					broadcast("<" + player.getName() + "> " + event.getMessage());
				}
			}
		} else if (!line.isBlank()) {
			ServerCommandEvent event = pluginManager.callEvent(new ServerCommandEvent(line));
			if (!event.isCancelled()) {
				dispatchCommand(console, event.getCommand());
			}
		}
	}

	/** Runs a command for the sender with no event: the plug-in's commands first, then the built-ins. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String label = words[0], name = label.toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = commands.get(name);
		if (command != null) {
			return command.execute(sender, label, args);
		}
		String usage = BUILT_INS.get(name);
		if (usage == null) {
			sender.sendMessage("Unknown command. Built-ins: " + String.join(", ", BUILT_INS.values()));
			return false;
		}
		if (args.length < usage.split(" ").length - 1) {
			sender.sendMessage("Usage: " + usage);
			return false;
		}
		Player player = args.length > 0 ? getPlayer(args[0]) : null;
		String text = String.join(" ", Arrays.copyOfRange(args, name.equals("msg") ? 1 : 0, args.length));
		switch (name) {
		case "join" -> {
			if (!online.contains(player)) {
				online.add(player);
				broadcast(player.getName() + " joined the game");
				pluginManager.callEvent(new PlayerJoinEvent(player));
			}
		}
		case "quit" -> {
			if (online.remove(player)) {
				pluginManager.callEvent(new PlayerQuitEvent(player));
				broadcast(player.getName() + " left the game");
			}
		}
		case "op" -> {
			player.setOp(true);
			sender.sendMessage("Made " + player.getName() + " a server operator");
		}
		case "perm" -> {
			player.addPermission(args[1]);
			sender.sendMessage(player.getName() + " now holds " + args[1]);
		}
		case "move" -> {
			Location at = player.getLocation();
			player.teleport(new Location(world, at.getX(), Double.parseDouble(args[1]), at.getZ(), at.getYaw(), at.getPitch()));
			pluginManager.callEvent(new PlayerMoveEvent(player));
			sender.sendMessage(player.getName() + " is at y " + player.getLocation().getY());
		}
		case "broadcast" -> broadcast(text);
		case "msg" -> player.sendMessage("[" + sender.getName() + " -> me] " + text);
		case "stop" -> {
			running = false;
			pluginManager.disablePlugin(plugin);
		}
		}
		return true;
	}

	/** Runs ticks at once: each adds one to the world's time and runs the scheduler's due tasks. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			world.time++;
			scheduler.tick();
		}
	}

	/** Prints a line on the console, without colour codes. */
	public void print(String text) {
		out.println(text.replaceAll("\u00a7.", ""));
	}

	private void broadcast(String text) {
		online.forEach(player -> player.sendMessage(text));
		console.sendMessage(text);
	}

	/** The player of that name, online or not. */
	public Player getPlayer(String name) {
		return players.computeIfAbsent(name, key -> new Player(key, world));
	}

	public Collection<Player> getOnlinePlayers() {
		return List.copyOf(online);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
