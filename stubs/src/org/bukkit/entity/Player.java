// Stand-in for the Bukkit server API: a player, known by name whether online or not.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private boolean op, allowFlight, flying;
	private float flySpeed = 0.1f, fallDistance;
	private Location location;

	public Player(String name, World world) {
		this.name = name;
		location = new Location(world, 0, 64, 0);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[to " + name + "] " + message);
	}

	public boolean performCommand(String command) {
		return Bukkit.dispatchCommand(this, command);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	/** An op holds every permission. */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	/**
	 * This sets flying even without allowFlight, unlike Bukkit, which throws
	 * IllegalArgumentException in that case.
	 */
	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	/**
	 * There is no range check here, unlike Bukkit, which throws outside -1 to 1.
	 */
	public void setFlySpeed(float flySpeed) {
		this.flySpeed = flySpeed;
	}

	public void setFallDistance(float fallDistance) {
		this.fallDistance = fallDistance;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public long getPlayerTime() {
		return getWorld().getTime();
	}
}
