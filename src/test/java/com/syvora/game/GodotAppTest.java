/*
 * Starts GodotApp through GodotHost and checks that exactly three plugins are registered, each
 * found by its name and an instance of its own class.
 */
package com.syvora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brasanor.routix.RoutixGoogle;
import com.brasanor.routix.haptics.RoutixHaptics;
import com.brasanor.routix.haptics.RoutixShare;

import org.godotengine.godot.Godot;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GodotAppTest {
	@Test
	public void startsWithTheThreePluginsRegisteredByName() {
		Godot godot = GodotHost.start().get().getGodot();
		// Adding or dropping a plugin changes this count and fails the test.
		assertEquals(3, godot.getPlugins().size());
		assertTrue(godot.getPlugin("RoutixGoogle") instanceof RoutixGoogle);
		assertTrue(godot.getPlugin("RoutixHaptics") instanceof RoutixHaptics);
		assertTrue(godot.getPlugin("RoutixShare") instanceof RoutixShare);
	}
}
