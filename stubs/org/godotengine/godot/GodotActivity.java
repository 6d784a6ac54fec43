/*
 * Stand-in for the Godot engine's host activity. As the real host does, it creates the engine
 * (here the Godot stand-in) and every plugin that the manifest registers with an
 * org.godotengine.plugin.v2.<name> meta-data entry, each built by its (Godot) constructor.
 */
package org.godotengine.godot;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.godotengine.godot.plugin.GodotPlugin;

public abstract class GodotActivity extends Activity {
	private static final String PLUGIN_PREFIX = "org.godotengine.plugin.v2.";

	private Godot godot;

	public Godot getGodot() {
		return godot;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		godot = new Godot(this);
		try {
			Bundle metaData = getPackageManager()
				.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
				.metaData;
			if (metaData == null) return;
			for (String key : metaData.keySet()) {
				if (!key.startsWith(PLUGIN_PREFIX)) continue;
				GodotPlugin plugin = (GodotPlugin) Class.forName(metaData.getString(key))
					.getConstructor(Godot.class)
					.newInstance(godot);
				godot.registerPlugin(plugin);
			}
		} catch (ReflectiveOperationException | PackageManager.NameNotFoundException exception) {
			throw new IllegalStateException("Godot plugin could not be loaded", exception);
		}
	}
}
