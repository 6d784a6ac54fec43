/*
 * Receives challenge links, stores an accepted one in a static slot and relaunches the main Godot
 * activity. It finishes itself whether or not the link was accepted. RoutixGoogle later collects
 * the stored link through takeUrl.
 */
package com.brasanor.routix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

public final class WeeklyChallengeLinkActivity extends Activity {
	private static final String BASE = "https://studio.example/routix/desafio/";
	private static final String MODE = "modo=(regular|sem-parar)";
	private static final String DATE = "rota=[0-9]{4}-[0-9]{2}-[0-9]{2}";
	private static final Pattern QUERY = Pattern.compile(
		"(?:" + MODE + "&" + DATE + "|" + DATE + "&" + MODE + ")"
	);
	/**
	 * An empty string means no link is pending. Holding the link statically lets it outlive this
	 * short-lived activity.
	 */
	private static final AtomicReference<String> pending = new AtomicReference<>("");

	static String takeUrl() {
		return pending.getAndSet("");
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		Intent intent = getIntent();
		String url = intent == null ? null : intent.getDataString();
		// Only the first creation is handled, not a recreation. Everything after the base and the
		// ? must be exactly the modo and rota parameters, in either order, with nothing extra.
		if (
			state == null
			&& intent != null
			&& Intent.ACTION_VIEW.equals(intent.getAction())
			&& url != null
			&& url.length() <= 100
			&& url.startsWith(BASE + "?")
			&& QUERY.matcher(url.substring(BASE.length() + 1)).matches()
		) {
			pending.set(url);
			Intent main = new Intent(Intent.ACTION_MAIN).setClassName(this, "com.syvora.game.GodotApp");
			main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(main);
		}
		finish();
	}
}
