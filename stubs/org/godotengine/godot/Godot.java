/*
 * Stand-in for the Godot engine's Android host object. The real engine is native code built for
 * Android devices and does not load in this JVM. This one only holds the activity, the plugins
 * loaded by name and every signal that they emitted, so that the plugins' code runs as it would.
 */
package org.godotengine.godot;

import android.app.Activity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.godotengine.godot.plugin.GodotPlugin;

public class Godot {
	/** One emitted signal: the plugin's name, the signal's name and its arguments. */
	public record Signal(String plugin, String name, List<Object> arguments) {}

	private final Activity activity;
	private final Map<String, GodotPlugin> plugins = new LinkedHashMap<>();
	private final List<Signal> signals = new CopyOnWriteArrayList<>();

	public Godot(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	void registerPlugin(GodotPlugin plugin) {
		plugins.put(plugin.getPluginName(), plugin);
	}

	public GodotPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Map<String, GodotPlugin> getPlugins() {
		return plugins;
	}

	public List<Signal> getSignals() {
		return signals;
	}

	public void recordSignal(GodotPlugin plugin, String name, Object... arguments) {
		signals.add(new Signal(plugin.getPluginName(), name, Arrays.asList(arguments)));
	}
}
