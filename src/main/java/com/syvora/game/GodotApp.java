/*
 * The game's main activity. The manifest starts it under the splash theme; onCreate switches to
 * the main theme before the Godot host sets up the engine and its plugins.
 */
package com.syvora.game;

import android.os.Bundle;

import org.godotengine.godot.GodotActivity;

public class GodotApp extends GodotActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.GodotAppMainTheme);
		super.onCreate(savedInstanceState);
	}
}
