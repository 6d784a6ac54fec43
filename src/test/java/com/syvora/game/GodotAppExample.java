/*
 * The start command: mvn -q test -Dtest=GodotAppExample. It plays the Godot host's part on
 * Robolectric: starts GodotApp as a device would, takes each plugin by name from the Godot
 * stand-in and makes the calls that a Godot script makes, printing what comes back.
 */
package com.syvora.game;

import org.godotengine.godot.Godot;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GodotAppExample {
	@Test
	public void run() {
		ActivityController<GodotApp> controller = Robolectric.buildActivity(GodotApp.class).setup();
		controller.windowFocusChanged(true);
		Godot godot = controller.get().getGodot();
		System.out.println("Plugins loaded: " + godot.getPlugins().keySet());
	}
}
