/*
 * Checks RoutixGoogle's three share calls: plain text, a rendered card, and a PNG given as Base64.
 * Each call answers at once whether the share was queued, and the chooser is started later from
 * the main looper. Image shares publish a FileProvider uri with a read grant, and readBack opens
 * that uri to decode the picture.
 */
package com.syvora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.brasanor.routix.RoutixGoogle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeeklyChallengeShareTest {
	private GodotApp activity;
	private RoutixGoogle google;

	@Before
	public void start() throws ReflectiveOperationException {
		// FileProvider keeps each authority's roots in a static cache, while Robolectric gives each
		// test a new cache directory: forget the roots of the test before.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		activity = GodotHost.start().get();
		google = (RoutixGoogle) activity.getGodot().getPlugin("RoutixGoogle");
	}

	private Intent awaitShare() throws InterruptedException {
		// awaitStartedActivity waits up to ten seconds; the chooser wraps the share intent in
		// EXTRA_INTENT.
		Intent chooser = GodotHost.awaitStartedActivity(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
	}

	private Bitmap readBack(Intent share) throws Exception {
		assertEquals("image/png", share.getType());
		// A receiving app can open the uri only with the read grant, and the clip data has to
		// carry the same uri as EXTRA_STREAM.
		assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
		assertEquals(uri, share.getClipData().getItemAt(0).getUri());
		try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(input);
		}
	}

	private static String png(int width, int height) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// NO_WRAP keeps the Base64 on one line.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	@Test
	public void textShareStartsAChooserWithSubjectAndText() throws Exception {
		assertTrue(google.shareWeeklyChallenge("Routix Way", "1234 pts"));
		Intent share = awaitShare();
		assertEquals("text/plain", share.getType());
		assertEquals("Routix Way", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("1234 pts", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void cardShareRendersTheCardAndPublishesIt() throws Exception {
		assertTrue(google.shareWeeklyChallengeCard("Desafio", "1234 pts", "regular", "1234", "2026-12-14"));
		Intent share = awaitShare();
		assertEquals("Desafio", share.getStringExtra(Intent.EXTRA_SUBJECT));
		Bitmap card = readBack(share);
		// The card is drawn at 1080 by 566 pixels, and a pixel near its corner shows the
		// background colour.
		assertEquals(1080, card.getWidth());
		assertEquals(566, card.getHeight());
		assertEquals(Color.rgb(28, 24, 36), card.getPixel(2, 2));
	}

	@Test
	public void cardShareRefusesABadScoreOrDate() {
		// Refused: a score containing a letter, a score of 19 digits, and a date whose month has
		// one digit; none of them starts a chooser.
		assertFalse(google.shareWeeklyChallengeCard("Desafio", "", "regular", "12a", "2026-12-14"));
		assertFalse(google.shareWeeklyChallengeCard("Desafio", "", "regular", "1234567890123456789", "2026-12-14"));
		assertFalse(google.shareWeeklyChallengeCard("Desafio", "", "regular", "1234", "2026-1-14"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cardShareFallsBackToTextWithoutAnImage() throws Exception {
		// A file where the card directory should be makes rendering fail.
		assertTrue(new File(activity.getCacheDir(), "weekly-challenges").createNewFile());
		assertTrue(google.shareWeeklyChallengeCard("Desafio", "1234 pts", "regular", "1234", "2026-12-14"));
		Intent share = awaitShare();
		// When the card cannot be rendered, the share falls back to plain text and keeps its text.
		assertEquals("text/plain", share.getType());
		assertEquals("1234 pts", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void resultShareWritesThePngAndPublishesIt() throws Exception {
		assertTrue(google.shareResultPng(png(40, 30), "Meu resultado"));
		Intent share = awaitShare();
		assertEquals("Meu resultado", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(40, readBack(share).getWidth());
	}

	@Test
	public void resultShareRefusesBadInputAndASecondShareInFlight() {
		// Refused at once: a string that is too short, a string of another image format, and one
		// of over eight million characters.
		assertFalse(google.shareResultPng("iVBORw0KGg", ""));
		assertFalse(google.shareResultPng("R0lGODlhAQABAAAAACw=", ""));
		assertFalse(google.shareResultPng("iVBORw0KGgo" + "A".repeat(8_000_000), ""));
		// The first valid share stays in flight until the main looper runs it, so a second share
		// is refused.
		assertTrue(google.shareResultPng(png(4, 4), ""));
		assertFalse(google.shareResultPng(png(4, 4), ""));
		// A card share in flight at the same time answers true but starts nothing more.
		assertTrue(google.shareWeeklyChallengeCard("Desafio", "", "regular", "1", "2026-12-14"));
	}

	@Test
	public void resultShareToastsWhenNoImageCanBeHad() throws Exception {
		// Accepted when called, but no image can be decoded from it later, so a toast appears
		// instead of a chooser; the loop waits up to ten seconds for the toast.
		assertTrue(google.shareResultPng("iVBORw0KGgo=x", ""));
		long deadline = System.currentTimeMillis() + 10_000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertEquals("Routix Way: PNG indisponível", ShadowToast.getTextOfLatestToast());
		// No chooser is started when the image fails.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
