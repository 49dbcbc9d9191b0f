/*
 * Pauses timed flight when a player quits and resumes it on the next join. On quit, the remaining
 * flight time and cooldown are saved as durations in milliseconds, and the end times are cleared.
 * On join, those durations become new end times counted from the current moment, and flight is
 * granted again for the time that was left, with its own removal task.
 */
package me.bart_.customflycommands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerEvent implements Listener{
	
	@EventHandler
	public static void onLogin(PlayerJoinEvent event){
		final Player player = event.getPlayer();
		// The saved durations are set to null at the end rather than removed, so a later join
		// finds null and skips.
		if(TempoRimasto.flystopped.get(player.getName())!=null){
			long time = TempoRimasto.flystopped.get(player.getName());
			// Milliseconds are cut to whole seconds and then to ticks. For example, 125000 ms
			// gives 125 s, shown as "2m", and the removal task runs 2500 ticks later.
			long flytime = time/1000;
				player.setAllowFlight(true);
				player.setFlying(true);
				player.setFlySpeed(0.1f);
				player.sendMessage(ChatColor.GOLD + "Fly " + ChatColor.GREEN + "enabled" + ChatColor.GRAY + " for more " + (flytime/60) + "m");
				System.out.println("Fly ENABLED for the player " + player.getName());
				if(Config.config.getBoolean("Execute ServerCommand.value")==true){
					ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
					String command = Config.config.getString("Execute ServerCommand.command");
					Bukkit.dispatchCommand(console, command);
				}
				if(Config.config.getBoolean("Execute PlayerCommand.value")==true){
					String command = Config.config.getString("Execute PlayerCommand.command");
					player.performCommand(command);
				}
				Bukkit.getScheduler().runTaskLater(Main.instance, new Runnable(){  
					@Override
					public void run() {
						// A later quit leaves its flag for this task to consume, as the /fly tasks do.
						if (!TempoRimasto.leftati.contains(player.getName())){
						player.setAllowFlight(false);
						player.setFlying(false);
						player.setFallDistance(-999);
						player.sendMessage(ChatColor.GOLD + "Fly " + ChatColor.RED + "disabled");
						System.out.println("Fly DISABLED for the player " + player.getName());
						}else{
							TempoRimasto.leftati.remove(player.getName());
						}
					}
				}, flytime*20); 
			long timestamp = System.currentTimeMillis();
			long timestamp2 = timestamp + TempoRimasto.flystoppedc.get(player.getName());
			TempoRimasto.cooldownEnds.put(player.getName(), timestamp2);
			TempoRimasto.flightEnds.put(player.getName(), System.currentTimeMillis()+time);
			TempoRimasto.flystopped.put(player.getName(), null);
			TempoRimasto.flystoppedc.put(player.getName(), null);
			}
	}
	
	@EventHandler
	public static void onLeave(PlayerQuitEvent event){
		Player player = event.getPlayer();
		// Only a player who is still allowed to fly and whose recorded flight end lies in the
		// future is paused.
		if(player.getAllowFlight() && TempoRimasto.flightEnds.get(player.getName())!=null &&TempoRimasto.flightEnds.get(player.getName())-System.currentTimeMillis()>0){
			// Flagging the name makes the removal task already scheduled skip this player.
			TempoRimasto.leftati.add(player.getName());
			// A flight ending at T+120000 left at T+20000 saves 100000 ms to resume.
			long temporimasto = TempoRimasto.flightEnds.get(player.getName()) - System.currentTimeMillis();
			TempoRimasto.flystopped.put(player.getName(), temporimasto);
			long temporimastoc = TempoRimasto.cooldownEnds.get(player.getName()) - System.currentTimeMillis();
			TempoRimasto.flystoppedc.put(player.getName(), temporimastoc);
			TempoRimasto.cooldownEnds.put(player.getName(), null);
			TempoRimasto.flightEnds.put(player.getName(), null);
		}else{
			return;
		}
			
	}

}
