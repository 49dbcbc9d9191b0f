/*
 * Handles the /fly and /reloadconfig commands. A player with op or essentials.fly toggles
 * unlimited flight. Any other player is matched against the configured permission groups. If a
 * group matches and its cooldown has passed, the player gets timed flight, and a scheduled task
 * takes it away again. Each timed grant records in TempoRimasto when the cooldown and the flight
 * end, and the quit and join handlers read these times to pause and resume the flight.
 */
package me.bart_.customflycommands;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class OnCommand implements CommandExecutor {
	
	/**
	 * Formats the cooldown end in the wait message as year.month.day, the word "at", time and
	 * zone, in the JVM's default time zone.
	 */
	DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd 'at' HH:mm:ss z");

	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {
	
		// The console may only run reloadconfig. Any other command is refused with a message but
		// still returns true, so Bukkit prints no usage line.
		if(!(sender instanceof Player)) {
			if (label.equalsIgnoreCase("reloadconfig")) {
					Config.reloadconfig();
					ConfigSection.analize();
					return true;
			}
			sender.sendMessage(ChatColor.RED + "This plugin can't be used from the console.");
			return true;

		} else {

			final Player p = (Player)sender;
			
			if (label.equalsIgnoreCase("fly")){
				if (args.length==0){

				// The state is read from getAllowFlight, so each call flips it. No timer or
				// cooldown is recorded for these players.
				if (p.isOp() || p.hasPermission("essentials.fly")){
					boolean flystate = p.getAllowFlight();
					if(!flystate){
						p.setAllowFlight(true);
						p.setFlying(true);
						p.setFlySpeed(0.1f);
						p.sendMessage(ChatColor.GOLD + "Fly " + ChatColor.GREEN + "enabled");
						System.out.println("Fly ENABLED for the player " + p.getName());		
						return true;
					}
					if(flystate){
						p.setAllowFlight(false);
						p.setFlying(false);
						// A large negative fall distance offsets the drop that follows, so the
						// landing does not count as a fall for damage.
						p.setFallDistance(-999);
						p.sendMessage(ChatColor.GOLD + "Fly " + ChatColor.RED + "disabled");
						System.out.println("Fly DISABLED for the player " + p.getName());
						return true;
					}
				}

				// Configured entries come in groups of three: permission, cooldown (seconds), fly time (seconds)
				int i=3;
				// Only players without op or essentials.fly reach this loop. i stays a multiple of
				// 3, so each pass reads the group at i-3 to i-1, and the first group whose
				// permission the player holds decides the result. With an empty list the body
				// never runs, and the method falls through to return false.
				for (String s : ConfigSection.myStringArray) {
					if (i % 3 == 0) {
						String Permission = ConfigSection.myStringArray.get(i-3);
						int cooldown = Integer.parseInt(ConfigSection.myStringArray.get(i-2));
						final int flytime = Integer.parseInt(ConfigSection.myStringArray.get(i-1));
						i=i+3;
						if(p.hasPermission(Permission) && !p.isOp()){
							long timestamp = System.currentTimeMillis();
							// When there is no entry, no cooldown has been recorded yet, so the
							// else branch grants flight at once.
							if(TempoRimasto.cooldownEnds.get(p.getName())!=null){
								if(TempoRimasto.cooldownEnds.get(p.getName()) < timestamp){
									// Seconds become ticks at 20 per second. A flytime of 300
									// gives 6000 ticks, and the message shows 300/60 = 5 minutes,
									// rounded down.
									long time = flytime*20;
										p.setAllowFlight(true);
										p.setFlying(true);
										p.setFlySpeed(0.1f);
										p.sendMessage(ChatColor.GOLD + "Fly " + ChatColor.GREEN + "enabled" + ChatColor.GRAY + " for " + (flytime/60) + "m");
										System.out.println("Fly ENABLED for the player " + p.getName());
										if(Config.config.getBoolean("Execute ServerCommand.value")==true){
											ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
											String command = Config.config.getString("Execute ServerCommand.command");
											Bukkit.dispatchCommand(console, command);
										}
										if(Config.config.getBoolean("Execute PlayerCommand.value")==true){
											String command = Config.config.getString("Execute PlayerCommand.command");
											p.performCommand(command);
										}
										// If the player quit meanwhile, the quit handler has put
										// the name in leftati. The task then only removes that
										// flag and leaves the player's flight alone.
										Bukkit.getScheduler().runTaskLater(Main.instance, new Runnable(){  
											@Override
											public void run() {
												if (!TempoRimasto.leftati.contains(p.getName())){
												p.setAllowFlight(false);
												p.setFlying(false);
												p.setFallDistance(-999);
												p.sendMessage(ChatColor.GOLD + "Fly " + ChatColor.RED + "disabled");
												System.out.println("Fly DISABLED for the player " + p.getName());
												}else{
													TempoRimasto.leftati.remove(p.getName());
												}
												}
										}, time); 
									// The cooldown counts from the start of flight: cooldown 600
									// at time T gives T+600000. flightEnds holds when this flight
									// ends, for the quit handler.
									TempoRimasto.cooldownEnds.put(p.getName(), timestamp + (cooldown*1000));
									TempoRimasto.flightEnds.put(p.getName(), timestamp + (flytime*1000));
									return true;
								}else{
									// While the cooldown is still running, its stored end in epoch
									// milliseconds is shown as a date and no flight is granted.
									Date timeremain=new Date(TempoRimasto.cooldownEnds.get(p.getName()));
									p.sendMessage(ChatColor.GOLD + "You have to wait until " + ChatColor.GRAY + formatter.format(timeremain));
									return true;
								}
							}else{
								final long time = flytime*20;
									p.setAllowFlight(true);
									p.setFlying(true);
									p.setFlySpeed(0.1f);
									p.sendMessage(ChatColor.GOLD + "Fly " + ChatColor.GREEN + "enabled" + ChatColor.GRAY + " for " + (flytime/60) + "m");
									System.out.println("Fly ENABLED for the player " + p.getName());
									if(Config.config.getBoolean("Execute ServerCommand.value")==true){
										ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
										String command = Config.config.getString("Execute ServerCommand.command");
										Bukkit.dispatchCommand(console, command);
									}
									if(Config.config.getBoolean("Execute PlayerCommand.value")==true){
										String command = Config.config.getString("Execute PlayerCommand.command");
										p.performCommand(command);
									}
									Bukkit.getScheduler().runTaskLater(Main.instance, new Runnable(){  
										@Override
										public void run() {
											if (!TempoRimasto.leftati.contains(p.getName())){
												p.setAllowFlight(false);
												p.setFlying(false);
												p.setFallDistance(-999);
												p.sendMessage(ChatColor.GOLD + "Fly " + ChatColor.RED + "disabled");
												System.out.println("Fly DISABLED for the player " + p.getName());
												}else{
													TempoRimasto.leftati.remove(p.getName());
												}
											}
									}, time); 
								TempoRimasto.cooldownEnds.put(p.getName(), timestamp + (cooldown*1000));
								TempoRimasto.flightEnds.put(p.getName(), timestamp + (flytime*1000));
								return true;
							}
						}
						// This check runs after each group is read. With 6 entries, i is 9 after
						// the second group, so a player who matches no group is refused.
						if(ConfigSection.myStringArray.size()<i && !p.hasPermission("essentials.fly")){
							p.sendMessage(ChatColor.RED + "You haven't the permission to fly");
							return true;
						}
						}
						
					}
				} else {
					// Any argument gets this usage line. Control then reaches return false below.
					sender.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "Usage >> " + ChatColor.RESET + "" + ChatColor.YELLOW + "" + ChatColor.UNDERLINE + "/fly");
				}
			}
				
			if(label.equalsIgnoreCase("reloadconfig")){
				// Without fly.reloadconfig the command does nothing and sends no message.
				if(p.hasPermission("fly.reloadconfig")){
					Config.reloadconfig();
					ConfigSection.myStringArray.clear();
					ConfigSection.analize();
				}
				return true;
			}
			// Returning false makes Bukkit show the command's usage text.
			return false;

		}

	}

}
