/*
 * Opens weekly-challenge links as the system would. It checks that the link activity always
 * finishes, that it relaunches GodotApp only for an accepted first opening, and that RoutixGoogle
 * hands the stored link out once.
 */
package com.syvora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brasanor.routix.RoutixGoogle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeeklyChallengeLinkTest {
	private static final String LINK = "https://studio.example/routix/desafio/?modo=regular&rota=2026-12-14";

	@Test
	public void aLinkRelaunchesGodotAppAndIsTakenOnce() throws Exception {
		RoutixGoogle google = (RoutixGoogle) GodotHost.start().get().getGodot().getPlugin("RoutixGoogle");
		Activity link = GodotHost.openLink(LINK, null);
		// The link activity finishes even for accepted links; the relaunch is a separate start of
		// GodotApp.
		assertTrue(link.isFinishing());
		Intent relaunch = shadowOf(link).getNextStartedActivity();
		assertEquals(GodotApp.class.getName(), relaunch.getComponent().getClassName());
		assertEquals(LINK, google.takeWeeklyChallengeUrl());
		// A second take returns an empty string.
		assertEquals("", google.takeWeeklyChallengeUrl());
	}

	@Test
	public void onlyAFirstOpeningOfModoAndRotaInEitherOrderIsStored() throws Exception {
		RoutixGoogle google = (RoutixGoogle) GodotHost.start().get().getGodot().getPlugin("RoutixGoogle");
		String base = "https://studio.example/routix/desafio/?";
		// The two parameters may come in either order.
		assertNotNull(shadowOf(GodotHost.openLink(base + "rota=2026-12-14&modo=sem-parar", null)).getNextStartedActivity());
		assertEquals(base + "rota=2026-12-14&modo=sem-parar", google.takeWeeklyChallengeUrl());
		// Refused: an extra parameter, a modo value other than the accepted ones, and a fragment.
		for (String refused : new String[]{
			LINK + "&x=1",
			base + "modo=turbo&rota=2026-12-14",
			LINK + "#" + "a".repeat(40),
		}) {
			Activity link = GodotHost.openLink(refused, null);
			assertTrue(link.isFinishing());
			assertNull(shadowOf(link).getNextStartedActivity());
			assertEquals("", google.takeWeeklyChallengeUrl());
		}
		// A non-null saved state marks a recreation, not a first opening, so the link is not
		// stored.
		assertTrue(GodotHost.openLink(LINK, new Bundle()).isFinishing());
		assertEquals("", google.takeWeeklyChallengeUrl());
	}
}
