/*
 * What the tests and the example do as the Godot host and the device: start GodotApp with window
 * focus, and wait for an activity that a plugin starts from a worker thread through the main
 * looper.
 */
package com.syvora.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

final class GodotHost {
	private GodotHost() {}

	static ActivityController<GodotApp> start() {
		return Robolectric.buildActivity(GodotApp.class).setup().windowFocusChanged(true);
	}

	/** Runs the main looper until the activity starts another one, for ten seconds at most. */
	static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10_000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null || System.currentTimeMillis() > deadline) return intent;
			Thread.sleep(5);
		}
	}
}
