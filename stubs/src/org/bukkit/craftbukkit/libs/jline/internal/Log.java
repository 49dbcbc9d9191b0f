// Stand-in for the Bukkit server API: the jline 2 logger that the server bundles under this package.
package org.bukkit.craftbukkit.libs.jline.internal;

public final class Log {

	public static void info(Object... messages) {
		jline.internal.Log.info(messages);
	}
}
