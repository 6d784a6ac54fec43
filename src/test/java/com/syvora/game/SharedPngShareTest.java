/*
 * Checks RoutixShare.sharePng and the content provider behind its uri. A PNG written into
 * shared_results under the files directory is shared by its bare name through a chooser, and the
 * provider serves it read-only at a flat uri under its authority. Setup writes the ten-byte file
 * for every test, and write adds the other files that the refusal cases need.
 */
package com.syvora.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.brasanor.routix.haptics.RoutixShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.godotengine.godot.Godot;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPngShareTest {
	private static final String NAME = "Routix-Way-Resultado-1734480000000-1234.png";
	/**
	 * Ten bytes, above the eight-byte minimum that sharePng accepts, and enough for the provider's
	 * size and byte checks.
	 */
	private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0};
	/**
	 * The expected uri: the authority followed by the bare file name, with no directory segment.
	 */
	private static final Uri URI = Uri.parse("content://org.routix.game.sharedresult/" + NAME);

	private GodotApp activity;
	private RoutixShare share;
	private ContentResolver resolver;

	@Before
	public void start() throws Exception {
		activity = GodotHost.start().get();
		share = (RoutixShare) activity.getGodot().getPlugin("RoutixShare");
		resolver = activity.getContentResolver();
		// Written before each test so that sharePng finds the file.
		write(NAME, PNG);
	}

	private File write(String name, byte[] bytes) throws Exception {
		File directory = new File(activity.getFilesDir(), "shared_results");
		directory.mkdirs();
		// The directory is created first, since shared_results is not there at the start of a
		// test.
		return Files.write(new File(directory, name).toPath(), bytes).toFile();
	}

	@Test
	public void sharePngStartsAChooserThatReadsThroughSharedPng() throws Exception {
		assertTrue(share.sharePng(NAME, "Meu resultado"));
		// The share is started from the main looper, so awaitStartedActivity idles until the
		// chooser appears, and the inner intent is taken from it.
		Intent send = GodotHost.awaitStartedActivity(activity).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals("image/png", send.getType());
		assertEquals("Meu resultado", send.getStringExtra(Intent.EXTRA_TEXT));
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
		assertEquals(URI, uri);
		// A known name gets the type image/png, and its bytes are served unchanged.
		assertEquals("image/png", resolver.getType(uri));
		try (InputStream input = resolver.openInputStream(uri)) {
			assertArrayEquals(PNG, input.readAllBytes());
		}
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			// With a null projection, the cursor carries the display name and the size, found here
			// by column name.
			assertEquals(NAME, cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
			assertEquals(PNG.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
		}
	}

	@Test
	public void sharePngRefusesBadNamesMissingFilesAndBadSizes() throws Exception {
		// Refused in order: a parent-directory prefix, a first number of 17 digits, a name with no
		// file behind it, a 7-byte file and a 5,000,001-byte file.
		assertFalse(share.sharePng("../" + NAME, ""));
		assertFalse(share.sharePng("Routix-Way-Resultado-12345678901234567-1.png", ""));
		assertFalse(share.sharePng("Routix-Way-Resultado-1-2.png", ""));
		write("Routix-Way-Resultado-1-3.png", new byte[7]);
		assertFalse(share.sharePng("Routix-Way-Resultado-1-3.png", ""));
		write("Routix-Way-Resultado-1-4.png", new byte[5_000_001]);
		assertFalse(share.sharePng("Routix-Way-Resultado-1-4.png", ""));
		// The limits that still pass: numbers of 16 and 10 digits, and a file of exactly 8 bytes.
		write("Routix-Way-Resultado-1234567890123456-1234567890.png", new byte[8]);
		assertTrue(share.sharePng("Routix-Way-Resultado-1234567890123456-1234567890.png", ""));
	}

	@Test
	public void aShareThatCannotStartEmitsSharingFailed() throws InterruptedException {
		// Godot calls from its own thread, so the share waits for the main looper, and the
		// activity finishes before it runs.
		boolean[] queued = new boolean[1];
		// Called off the main thread, sharePng returns true once the share is queued; the join
		// makes that answer visible here.
		Thread godotThread = new Thread(() -> queued[0] = share.sharePng(NAME, ""));
		godotThread.start();
		godotThread.join();
		assertTrue(queued[0]);
		// Finishing before idling leaves the queued share with no live activity, so running it
		// emits sharing_failed with no arguments.
		activity.finish();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(new Godot.Signal("RoutixShare", "sharing_failed", List.of())), activity.getGodot().getSignals());
	}

	@Test
	public void providerRefusesNestedPathsAndModesOtherThanRead() {
		Uri nested = Uri.parse("content://org.routix.game.sharedresult/shared_results/" + NAME);
		// A uri with a directory segment has no type and cannot be opened.
		assertNull(resolver.getType(nested));
		assertThrows(FileNotFoundException.class, () -> resolver.openFileDescriptor(nested, "r"));
		// Only mode r opens; rw throws FileNotFoundException even for a known name.
		assertThrows(FileNotFoundException.class, () -> resolver.openFileDescriptor(URI, "rw"));
	}

	@Test
	public void queryAnswersTheProjectionAndNothingForAnUnknownUri() {
		// The cursor follows the requested projection: the size in column 0 and an unknown column
		// as null.
		try (Cursor cursor = resolver.query(URI, new String[]{OpenableColumns.SIZE, "other"}, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals(PNG.length, cursor.getLong(0));
			assertTrue(cursor.isNull(1));
		}
		// A name with no file behind it gives an empty cursor, not null.
		try (Cursor cursor = resolver.query(Uri.parse("content://org.routix.game.sharedresult/x.png"), null, null, null, null)) {
			assertEquals(0, cursor.getCount());
		}
	}

	@Test
	public void writesThrow() {
		// The provider is read-only: insert, update and delete each throw.
		assertThrows(UnsupportedOperationException.class, () -> resolver.insert(URI, new ContentValues()));
		assertThrows(UnsupportedOperationException.class, () -> resolver.update(URI, new ContentValues(), null, null));
		assertThrows(UnsupportedOperationException.class, () -> resolver.delete(URI, null, null));
	}
}
