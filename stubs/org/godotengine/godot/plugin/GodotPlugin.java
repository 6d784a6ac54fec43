/*
 * Stand-in for the Godot engine's plugin base class, with only what the plugins call. emitSignal
 * refuses a signal that the plugin did not declare, as the engine does, and otherwise records it
 * on the Godot stand-in.
 */
package org.godotengine.godot.plugin;

import android.app.Activity;
import android.util.Log;

import java.util.Collections;
import java.util.Set;

import org.godotengine.godot.Godot;

public abstract class GodotPlugin {
	private final Godot godot;

	public GodotPlugin(Godot godot) {
		this.godot = godot;
	}

	protected Activity getActivity() {
		return godot.getActivity();
	}

	public abstract String getPluginName();

	public Set<SignalInfo> getPluginSignals() {
		return Collections.emptySet();
	}

	protected void emitSignal(String signalName, Object... signalArgs) {
		for (SignalInfo signal : getPluginSignals()) {
			if (signal.getName().equals(signalName)) {
				godot.recordSignal(this, signalName, signalArgs);
				return;
			}
		}
		Log.w("godot", "Signal " + signalName + " is not registered by " + getPluginName());
	}
}
