/*
 * Keeps flying players below LimitFly.y and fills the placeholders %timeleft% and %timecooldown%
 * with whole seconds left, taken from the end times in TempoRimasto.flightEnds and cooldownEnds.
 * Chat messages, console commands and player commands each go through the same two passes. The
 * first pass finds an online player whose name appears in the text, rewrites the text and returns.
 * The second pass, which runs only when the first did not return, handles the %playername% form
 * for every online player. The height throttle state lives on the one Event instance registered by
 * Main, so all players share it.
 */
package me.bart_.customflycommands;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class Event implements Listener {

	/**
	 * Player time in ticks after which the next height check may run; shared by all players.
	 */
	int nextCheckTime = 0;
	/**
	 * Player time of the latest move that was not checked; 0 together with nextCheckTime means not
	 * yet seeded.
	 */
	int lastMoveTime = 0;
	
/**
 * Returns true only when the LimitFly branch is reached; every other path returns false.
 */
@EventHandler
private boolean OnPlayerMove(PlayerMoveEvent event) {
// Only players allowed to fly are checked at all.
boolean flystate = event.getPlayer().getAllowFlight();

if(flystate) {
 boolean value = Config.getBoolean("LimitFly.value");
// The exemption needs both op status and the essentials.fly permission; either one alone is not
// enough.
if(event.getPlayer().isOp() && event.getPlayer().hasPermission("essentials.fly")) {
	return false;
}
if(!value) {
	return false;
}
// Read from disk through Config.getInt on each qualifying move.
int height = Config.getInt("LimitFly.y");
Player player = event.getPlayer();

// Seeds the pair on first use so that lastMoveTime = nextCheckTime + 1, which makes the first move
// run the check.
while(nextCheckTime == 0 && lastMoveTime == 0) {
    nextCheckTime = (int) player.getPlayerTime();
    lastMoveTime = (int) player.getPlayerTime();
	lastMoveTime = lastMoveTime + 1;
	}
// Throttles the check to about once per 20 ticks of player time. At 1000 it runs and sets
// nextCheckTime to 1020; later moves only record lastMoveTime until one exceeds 1020, and the move
// after that runs it again.
if(lastMoveTime > nextCheckTime) {
	AntiCloud(player, height);
    nextCheckTime = (int) player.getPlayerTime();
	nextCheckTime = nextCheckTime + 20;
}else{
    lastMoveTime = (int) player.getPlayerTime();
}

return true;
}
return false;

}
/**
 * Always returns true, whether or not the player was moved.
 */
private boolean AntiCloud(Player player, Integer height) {
	double dy = player.getLocation().getY();
	// The cast drops the fraction, so with a limit of 130 a Y of 130.9 becomes 130 and is kept,
	// while 131.2 becomes 131 and is moved down to 129.
	int y = (int) dy;
if(y > height) {
	// The player is put one block below LimitFly.y; x, z and the view direction are kept.
	Location loc = new Location(player.getWorld(), player.getLocation().getX(), height - 1, player.getLocation().getZ(), player.getLocation().getYaw(), player.getLocation().getPitch());
	player.teleport(loc);
	
}

	return true;
}

/**
 * Rewrites or cancels chat messages that contain %timecooldown% or %timeleft%; when a message
 * holds both placeholders, %timecooldown% is handled first in each pass.
 */
@EventHandler
public void onChat(AsyncPlayerChatEvent e) {
	String newMessage;
	String message = e.getMessage();
  // The first online player whose name is in the message decides the outcome, and each branch
  // below returns, so at most one name is used.
  for (Player on : Bukkit.getOnlinePlayers()) {
				String nameplayer = on.getName();
				if (message.contains("%timecooldown%") && message.contains(nameplayer)) {
					String newMessage1 = null;
					// An entry holds an end time in epoch milliseconds; a player with no entry
					// gets NOPLAYER in place of the placeholder.
					Long timeleft = TempoRimasto.cooldownEnds.get(nameplayer);
					if(timeleft == null) {
						newMessage1 = message.replaceAll("%timecooldown%",
								"NOPLAYER");
						e.setMessage(newMessage1);
						return;
					}
					// Remaining milliseconds; integer division below turns 4500 into "4" and 999
					// into "0".
					timeleft = timeleft - System.currentTimeMillis();
			if(timeleft > 0) {
				String seconds = String.valueOf(timeleft / 1000);
				newMessage1 = message.replaceAll(nameplayer, "");
				newMessage1 = message.replaceAll("%timecooldown%",
						seconds);
				e.setMessage(newMessage1);
				return;
						}else if(timeleft <= 0) {
							// An end time already passed gives 0 rather than a negative count.
							newMessage1 = message.replaceAll("%timecooldown%",
									"0");
							e.setMessage(newMessage1);
							return;
						}
					return;
				   }else
				if (message.contains("%timeleft%") && message.contains(nameplayer)) {
					newMessage = null;
					// %timeleft% reads flightEnds, while %timecooldown% reads cooldownEnds.
					Long timeleft = TempoRimasto.flightEnds.get(nameplayer);
			if(timeleft == null) {
				newMessage = message.replaceAll("%timeleft%",
						"NOPLAYER");
				e.setMessage(newMessage);
				return;
			}
			timeleft = timeleft - System.currentTimeMillis();
			if(timeleft > 0) {
				String seconds = String.valueOf(timeleft / 1000);
				newMessage = message.replaceAll(nameplayer, "");
				newMessage = message.replaceAll("%timeleft%",
						seconds);
				e.setMessage(newMessage);
						return;
						}
			// Reached only when the remaining time is 0 or less, since a positive value returned
			// above.
			if(timeleft <= 0) {
				newMessage = message.replaceAll("%timeleft%",
						"0");
				e.setMessage(newMessage);
						return;
							} else return;
				}

			}if (message.contains("%timecooldown%") && message.contains("%playername%")) {
				String newMessage1 = null;
				Long timeleft = null;
			  for (Player p : Bukkit.getOnlinePlayers()) {
				timeleft = TempoRimasto.cooldownEnds.get(p.getName());
				// Players with no entry receive nothing, yet the chat message is still cancelled.
				if(timeleft == null) {
					e.setCancelled(true);
					continue;
				}
				timeleft = timeleft - System.currentTimeMillis();
		if(timeleft > 0) {
			String seconds = String.valueOf(timeleft / 1000);
			newMessage1 = message.replaceAll("%timecooldown%",
					seconds).replaceAll("%playername%", p.getName());
			e.setCancelled(true);
			p.sendMessage(newMessage1);
					continue;
					}else
						if(timeleft <= 0) {
						newMessage1 = message.replaceAll("%timecooldown%",
							"0").replaceAll("%playername%", p.getName());
						e.setCancelled(true);
						p.sendMessage(newMessage1);
					}
		
				} 
			}else
			if (message.contains("%timeleft%") && message.contains("%playername%")) {
				String newMessage1 = null;
				Long timeleft = null;
			  for (Player p : Bukkit.getOnlinePlayers()) {
				timeleft = TempoRimasto.flightEnds.get(p.getName());
				if(timeleft == null) {
					e.setCancelled(true);
					continue;
				}
				timeleft = timeleft - System.currentTimeMillis();
		if(timeleft > 0) {
			String seconds = String.valueOf(timeleft / 1000);
			newMessage1 = message.replaceAll("%timeleft%",
					seconds).replaceAll("%playername%", p.getName());
			e.setCancelled(true);
			p.sendMessage(newMessage1);
					continue;
					}else
						if(timeleft <= 0) {
						newMessage1 = message.replaceAll("%timeleft%",
							"0").replaceAll("%playername%", p.getName());
						e.setCancelled(true);
						p.sendMessage(newMessage1);
					}
		
				} 
			} 
	
}
/**
 * Applies the same two passes to console commands through setCommand, so the command that runs
 * carries the substituted text.
 */
@EventHandler
public void onCommandServer(ServerCommandEvent e) {
	String newMessage;
	String message = e.getCommand();
  for (Player on : Bukkit.getOnlinePlayers()) {
				String nameplayer = on.getName();
				if (message.contains("%timecooldown%") && message.contains(nameplayer)) {
					String newMessage1 = null;
					Long timeleft = TempoRimasto.cooldownEnds.get(nameplayer);
					// A missing entry puts NOPLAYER into the command, which still runs.
					if(timeleft == null) {
						newMessage1 = message.replaceAll("%timecooldown%",
								"NOPLAYER");
						e.setCommand(newMessage1);
						return;
					}
					timeleft = timeleft - System.currentTimeMillis();
			if(timeleft > 0) {
				String seconds = String.valueOf(timeleft / 1000);
				newMessage1 = message.replaceAll(nameplayer, "");
				newMessage1 = message.replaceAll("%timecooldown%",
						seconds);
				e.setCommand(newMessage1);
						return;
						}else if(timeleft <= 0) {
							newMessage1 = message.replaceAll("%timecooldown%",
									"0");
							e.setCommand(newMessage1);
									return;
						}else return;
				   }else
				if (message.contains("%timeleft%") && message.contains(nameplayer)) {
					newMessage = null;
					Long timeleft = TempoRimasto.flightEnds.get(nameplayer);
			if(timeleft == null) {
				newMessage = message.replaceAll("%timeleft%",
						"NOPLAYER");
				e.setCommand(newMessage);
						return;
					}
			timeleft = timeleft - System.currentTimeMillis();
			if(timeleft > 0) {
				String seconds = String.valueOf(timeleft / 1000);
				newMessage = message.replaceAll(nameplayer, "");
				newMessage = message.replaceAll("%timeleft%",
						seconds);
				e.setCommand(newMessage);
						return;
						}
			if(timeleft <= 0) {
				newMessage = message.replaceAll("%timeleft%",
						"0");
				e.setCommand(newMessage);
						return;
							} 
				}

			}if (message.contains("%timecooldown%") && message.contains("%playername%")) {
				String newMessage1 = null;
				Long timeleft = null;
			  for (Player p : Bukkit.getOnlinePlayers()) {
				timeleft = TempoRimasto.cooldownEnds.get(p.getName());
				// A missing entry for any online player cancels the whole command.
				if(timeleft == null) {
					e.setCancelled(true);
					continue;
				}
				timeleft = timeleft - System.currentTimeMillis();
		if(timeleft > 0) {
			String seconds = String.valueOf(timeleft / 1000);
			newMessage1 = message.replaceAll("%timecooldown%",
					seconds).replaceAll("%playername%", p.getName());
			e.setCommand(newMessage1);
					}else
						if(timeleft <= 0) {
						newMessage1 = message.replaceAll("%timecooldown%",
							"0").replaceAll("%playername%", p.getName());
						e.setCommand(newMessage1);
					}
		
				} 
			}else
			if (message.contains("%timeleft%") && message.contains("%playername%")) {
				String newMessage1 = null;
				Long timeleft = null;
			  for (Player p : Bukkit.getOnlinePlayers()) {
				timeleft = TempoRimasto.flightEnds.get(p.getName());
				if(timeleft == null) {
					e.setCancelled(true);
					continue;
				}
				timeleft = timeleft - System.currentTimeMillis();
		if(timeleft > 0) {
			String seconds = String.valueOf(timeleft / 1000);
			newMessage1 = message.replaceAll("%timeleft%",
					seconds).replaceAll("%playername%", p.getName());
			e.setCommand(newMessage1);
					}else
						if(timeleft <= 0) {
						newMessage1 = message.replaceAll("%timeleft%",
							"0").replaceAll("%playername%", p.getName());
						e.setCancelled(true);
						e.setCommand(newMessage1);
					}
		
				} 
			} 
	
}
/**
 * Applies the same two passes to commands typed by players, rewriting the command text through
 * setMessage.
 */
@EventHandler
public void onCommandPlayer(PlayerCommandPreprocessEvent e) {
	String newMessage;
	String message = e.getMessage();
  for (Player on : Bukkit.getOnlinePlayers()) {
				String nameplayer = on.getName();
				if (message.contains("%timecooldown%") && message.contains(nameplayer)) {
					String newMessage1 = null;
					Long timeleft = TempoRimasto.cooldownEnds.get(nameplayer);
					// A missing entry puts NOPLAYER into the command, which still runs.
					if(timeleft == null) {
						newMessage1 = message.replaceAll("%timecooldown%",
								"NOPLAYER");
						e.setMessage(newMessage1);
						return;
					}
					timeleft = timeleft - System.currentTimeMillis();
			if(timeleft > 0) {
				String seconds = String.valueOf(timeleft / 1000);
				newMessage1 = message.replaceAll(nameplayer, "");
				newMessage1 = message.replaceAll("%timecooldown%",
						seconds);
				e.setMessage(newMessage1);
						return;
						}else if(timeleft <= 0) {
							newMessage1 = message.replaceAll("%timecooldown%",
									"0");
							e.setMessage(newMessage1);
							return;
						} else return;
				   }else
				if (message.contains("%timeleft%") && message.contains(nameplayer)) {
					newMessage = null;
					Long timeleft = TempoRimasto.flightEnds.get(nameplayer);
			if(timeleft == null) {
				newMessage = message.replaceAll("%timeleft%",
						"NOPLAYER");
				e.setMessage(newMessage);
						return;
							}
			timeleft = timeleft - System.currentTimeMillis();
			if(timeleft > 0) {
				String seconds = String.valueOf(timeleft / 1000);
				newMessage = message.replaceAll(nameplayer, "");
				newMessage = message.replaceAll("%timeleft%",
						seconds);
				e.setMessage(newMessage);
						return;
						}
			if(timeleft <= 0) {
				newMessage = message.replaceAll("%timeleft%",
						"0");
				e.setMessage(newMessage);
						return;
							} 
				}

			}if (message.contains("%timecooldown%") && message.contains("%playername%")) {
				String newMessage1 = null;
				Long timeleft = null;
			  for (Player p : Bukkit.getOnlinePlayers()) {
				timeleft = TempoRimasto.cooldownEnds.get(p.getName());
				if(timeleft == null) {
					e.setCancelled(true);
					continue;
				}
				timeleft = timeleft - System.currentTimeMillis();
		if(timeleft > 0) {
			String seconds = String.valueOf(timeleft / 1000);
			newMessage1 = message.replaceAll("%timecooldown%",
					seconds).replaceAll("%playername%", p.getName());
			e.setMessage(newMessage1);
					continue;
					}else
						if(timeleft <= 0) {
						newMessage1 = message.replaceAll("%timecooldown%",
							"0").replaceAll("%playername%", p.getName());
						e.setCancelled(true);
						p.sendMessage(newMessage1);
					}
		
				} 
			}else
			if (message.contains("%timeleft%") && message.contains("%playername%")) {
				String newMessage1 = null;
				Long timeleft = null;
			  for (Player p : Bukkit.getOnlinePlayers()) {
				timeleft = TempoRimasto.flightEnds.get(p.getName());
				if(timeleft == null) {
					e.setCancelled(true);
					continue;
				}
				timeleft = timeleft - System.currentTimeMillis();
		if(timeleft > 0) {
			String seconds = String.valueOf(timeleft / 1000);
			newMessage1 = message.replaceAll("%timeleft%",
					seconds).replaceAll("%playername%", p.getName());
			e.setMessage(newMessage1);
					continue;
					}else
						if(timeleft <= 0) {
						newMessage1 = message.replaceAll("%timeleft%",
							"0").replaceAll("%playername%", p.getName());
						e.setCancelled(true);
						p.sendMessage(newMessage1);
					}
		
				} 
			} 
	
}

	}
