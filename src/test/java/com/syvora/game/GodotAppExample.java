/*
 * The start command: mvn -q test -Dtest=GodotAppExample. It plays the Godot host's part on
 * Robolectric: starts GodotApp as a device would, takes each plugin by name from the Godot
 * stand-in and makes the calls that a Godot script makes, printing what comes back.
 */
package com.syvora.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.HapticFeedbackConstants;

import com.brasanor.routix.RoutixGoogle;
import com.brasanor.routix.haptics.RoutixHaptics;
import com.brasanor.routix.haptics.RoutixShare;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.godotengine.godot.Godot;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowView;

/**
 * Runs under Robolectric so that GodotApp, its looper and its content resolver work on the JVM;
 * the single test prints instead of asserting, so it passes unless a step throws.
 */
@RunWith(RobolectricTestRunner.class)
public class GodotAppExample {
	@Test
	public void run() throws Exception {
		// GodotHost.start turns the framework credential service off before setup and gives the
		// window focus, which the haptics calls need before they play anything.
		GodotApp activity = GodotHost.start().get();
		Godot godot = activity.getGodot();
		// The keys are the names the plugins registered under, the same names used for the lookups
		// below.
		System.out.println("Plugins loaded: " + godot.getPlugins().keySet());
		// Each step builds on the one before it: shares and sharedPng each consume the chooser
		// they start, and touchFeedback grants VIBRATE, which stays granted for the rest of the
		// run.
		shares(activity, (RoutixGoogle) godot.getPlugin("RoutixGoogle"));
		sharedPng(activity, (RoutixShare) godot.getPlugin("RoutixShare"));
		links((RoutixGoogle) godot.getPlugin("RoutixGoogle"));
		signIn(godot, (RoutixGoogle) godot.getPlugin("RoutixGoogle"));
		touchFeedback(activity, (RoutixHaptics) godot.getPlugin("RoutixHaptics"));
	}

	private static void shares(GodotApp activity, RoutixGoogle google) throws Exception {
		// Returns whether the share was queued; the chooser is started later from the main looper,
		// so printChooser waits for it.
		System.out.println("shareWeeklyChallenge: " + google.shareWeeklyChallenge("Routix Way", "Desafio da semana: 1234 pts"));
		printChooser(activity);
		System.out.println("shareWeeklyChallengeCard: "
			+ google.shareWeeklyChallengeCard("Desafio da semana", "1234 pts na rota 2026-12-14", "regular", "1234", "2026-12-14"));
		printChooser(activity);
		// The date here is day/month/year, unlike the year-month-day form used in the call above;
		// no chooser is awaited after this call.
		System.out.println("shareWeeklyChallengeCard with date 14/12/2026: "
			+ google.shareWeeklyChallengeCard("Desafio da semana", "1234 pts", "regular", "1234", "14/12/2026"));
		// A blank 40x30 bitmap, compressed to PNG and sent as Base64 without line breaks;
		// printChooser should read 40x30 back from the published uri.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		System.out.println("shareResultPng: " + google.shareResultPng(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), "Meu resultado"));
		printChooser(activity);
	}

	/** Prints the chooser's inner intent and, for an image, its size read back from the uri. */
	private static Uri printChooser(Activity activity) throws Exception {
		// awaitStartedActivity idles the main looper for up to ten seconds; the chooser's
		// EXTRA_INTENT holds the share intent itself.
		Intent share = GodotHost.awaitStartedActivity(activity).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
		System.out.println("  chooser over " + share.getAction() + " type=" + share.getType()
			+ " subject=" + share.getStringExtra(Intent.EXTRA_SUBJECT)
			+ " text=" + share.getStringExtra(Intent.EXTRA_TEXT) + " stream=" + stream);
		// Text shares carry no stream, so there is nothing to read back and the caller gets null.
		if (stream == null) return null;
		// Reads through the content resolver, the same path a receiving app takes with the granted
		// uri.
		try (InputStream input = activity.getContentResolver().openInputStream(stream)) {
			Bitmap image = BitmapFactory.decodeStream(input);
			System.out.println("  PNG read back: " + image.getWidth() + "x" + image.getHeight());
		}
		return stream;
	}

	private static void sharedPng(GodotApp activity, RoutixShare share) throws Exception {
		// A name that sharePng accepts: the fixed prefix, two dash-separated numbers and ".png".
		// The tests show that numbers of 16 and 10 digits pass and that 17 digits do not.
		String name = "Routix-Way-Resultado-1734480000000-1234.png";
		// sharePng looks the name up in shared_results under the files directory, so the file has
		// to be written there first.
		File directory = new File(activity.getFilesDir(), "shared_results");
		directory.mkdirs();
		try (FileOutputStream file = new FileOutputStream(new File(directory, name))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		// sharePng takes only the bare file name, not a path and not the bytes.
		System.out.println("sharePng: " + share.sharePng(name, "Meu resultado"));
		Uri uri = printChooser(activity);
		ContentResolver resolver = activity.getContentResolver();
		// With a null projection, the cursor holds the display name in column 0 and the size in
		// column 1, which the print below reads by position.
		try (InputStream input = resolver.openInputStream(uri);
			Cursor cursor = resolver.query(uri, null, null, null, null)) {
			cursor.moveToFirst();
			System.out.println("  SharedPng: type=" + resolver.getType(uri) + " bytes read=" + input.readAllBytes().length
				+ " name=" + cursor.getString(0) + " size=" + cursor.getLong(1));
		}
		// A name with a parent-directory prefix is refused and prints false, so no chooser is
		// awaited after it.
		System.out.println("sharePng of ../" + name + ": " + share.sharePng("../" + name, ""));
	}

	private static void links(RoutixGoogle google) throws Exception {
		// Holds only the two query parameters that the link activity accepts, modo and rota.
		String url = "https://studio.example/routix/desafio/?modo=regular&rota=2026-12-14";
		// A null state marks a first opening; the link activity finishes and starts GodotApp
		// again, which getNextStartedActivity shows.
		Activity link = GodotHost.openLink(url, null);
		System.out.println("Opened " + url + " in " + link.getClass().getSimpleName()
			+ ", which relaunched " + shadowOf(link).getNextStartedActivity().getComponent().getClassName());
		// The stored link is handed out once: the first take returns it and the second returns an
		// empty string.
		System.out.println("takeWeeklyChallengeUrl: \"" + google.takeWeeklyChallengeUrl() + "\"");
		System.out.println("takeWeeklyChallengeUrl again: \"" + google.takeWeeklyChallengeUrl() + "\"");
		// An extra parameter makes the link refused, so this take returns an empty string.
		GodotHost.openLink(url + "&extra=1", null);
		System.out.println("Opened " + url + "&extra=1, then takeWeeklyChallengeUrl: \"" + google.takeWeeklyChallengeUrl() + "\"");
	}

	private static void signIn(Godot godot, RoutixGoogle google) throws Exception {
		String client = "1234-abc.apps.googleusercontent.com";
		// A 43-character nonce of URL-safe characters is accepted; the 10-character nonce below is
		// answered unavailable at once.
		String nonce = "q8N0d2Jx4T0cA1mVbZ7yRkWpLh3sE6uFiG9oYnXtC5_";
		System.out.println("requestGoogle(1, " + client + ", " + nonce + ")");
		google.requestGoogle(1, client, nonce);
		// The arguments are request number, status and token; the token's middle dot-separated
		// part is URL-safe Base64 JSON holding the claims.
		for (Godot.Signal signal : newSignals(godot)) {
			System.out.println("  signal " + signal.name() + " " + signal.arguments());
			String token = (String) signal.arguments().get(2);
			System.out.println("  token claims: " + new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE)));
		}
		System.out.println("requestGoogle(2, " + client + ", a nonce of 10 characters)");
		google.requestGoogle(2, client, "0123456789");
		printSignals(godot);
		System.out.println("requestGoogle(3, ...), then cancelGoogle()");
		// Cancelling right after the request means no signal for request 3 ever reaches Godot.
		google.requestGoogle(3, client, nonce);
		google.cancelGoogle();
		printSignals(godot);
		System.out.println("clearGoogleState()");
		google.clearGoogleState();
		printSignals(godot);
		// The provider logs under this tag, which is the only way to see the clear call, since it
		// emits no signal.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SignInStandIn")) System.out.println("  provider: " + item.msg);
	}

	/**
	 * How many signals have already been handed out. It is static, so it carries across calls
	 * within the run, and it counts correctly only while getSignals keeps earlier signals in
	 * place.
	 */
	private static int signalsSeen;

	/** The signals emitted since the last call, once the main looper has run what is due. */
	private static List<Godot.Signal> newSignals(Godot godot) {
		// Results are posted to the main looper, so it is idled before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Godot.Signal> signals = godot.getSignals();
		List<Godot.Signal> fresh = signals.subList(signalsSeen, signals.size());
		signalsSeen = signals.size();
		return fresh;
	}

	private static void printSignals(Godot godot) {
		List<Godot.Signal> signals = newSignals(godot);
		if (signals.isEmpty()) System.out.println("  no signal");
		for (Godot.Signal signal : signals) System.out.println("  signal " + signal.name() + " " + signal.arguments());
	}

	private static void touchFeedback(GodotApp activity, RoutixHaptics haptics) {
		// Indexed by status code, so code 0 prints READY and code 3 prints NO_PERMISSION.
		List<String> statuses = List.of("READY", "SYSTEM_OFF", "NO_MOTOR", "NO_PERMISSION");
		// VIBRATE is not granted yet, and permission is checked first, so this prints
		// NO_PERMISSION.
		System.out.println("touchFeedbackStatus: " + statuses.get(haptics.touchFeedbackStatus()));
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
		System.out.println("touchFeedbackStatus once VIBRATE is granted: " + statuses.get(haptics.touchFeedbackStatus()));
		// Maps the constants back to their names; lastHapticFeedbackPerformed gives -1 when
		// nothing played, which maps to null.
		Map<Integer, String> constants = Map.of(
			HapticFeedbackConstants.REJECT, "REJECT",
			HapticFeedbackConstants.CONFIRM, "CONFIRM",
			HapticFeedbackConstants.KEYBOARD_TAP, "KEYBOARD_TAP");
		ShadowView decor = shadowOf(activity.getWindow().getDecorView());
		// Feedback runs from the main looper, so each call is followed by an idle before the decor
		// view is read.
		haptics.pulse(true);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("pulse(true) played " + constants.get(decor.lastHapticFeedbackPerformed()));
		haptics.pulse(false);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("pulse(false) played " + constants.get(decor.lastHapticFeedbackPerformed()));
		haptics.arrow();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("arrow() played " + constants.get(decor.lastHapticFeedbackPerformed()));
	}
}
