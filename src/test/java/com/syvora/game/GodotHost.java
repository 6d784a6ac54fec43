/*
 * What the tests and the example do as the Godot host and the device: start GodotApp with window
 * focus, open a link, and wait for an activity that a plugin starts from a worker thread through
 * the main looper.
 */
package com.syvora.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;

final class GodotHost {
	private GodotHost() {}

	/**
	 * Robolectric's framework credential service never answers: it is turned off, as on a device
	 * before Android 14, so that androidx.credentials reaches the manifest's provider.
	 */
	static ActivityController<GodotApp> start() {
		ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
		return Robolectric.buildActivity(GodotApp.class).setup().windowFocusChanged(true);
	}

	/**
	 * Opens a link as the system would: the manifest's intent filters pick the activity, which is
	 * created with the given saved state (null for a first opening).
	 */
	static Activity openLink(String url, Bundle state) throws ClassNotFoundException {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, view).create(state).get();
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
