/*
 * Stand-in for the Godot engine's signal declaration. Only the name is kept: the stand-in checks
 * emitted signals by name alone.
 */
package org.godotengine.godot.plugin;

public final class SignalInfo {
	private final String name;

	public SignalInfo(String name, Class<?>... paramTypes) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
