/*
 * Checks RoutixHaptics against Robolectric's vibrator, the system settings and the decor view. The
 * status code names the first check that fails. pulse and arrow play feedback on the decor view
 * from the main looper. When the view declines, a vibrator fallback depends on the system haptic
 * setting.
 */
package com.syvora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.os.vibrator.PrebakedSegment;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;

import com.brasanor.routix.haptics.RoutixHaptics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
public class TouchFeedbackTest {
	private ActivityController<GodotApp> controller;
	private RoutixHaptics haptics;
	private ShadowVibrator vibrator;

	@Before
	public void start() {
		controller = GodotHost.start();
		haptics = (RoutixHaptics) controller.get().getGodot().getPlugin("RoutixHaptics");
		// The default vibrator of VibratorManager is the one whose shadow the tests set up and
		// read.
		Vibrator motor = controller.get().getSystemService(VibratorManager.class).getDefaultVibrator();
		vibrator = shadowOf(motor);
	}

	private void grantVibrate() {
		shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.VIBRATE);
	}

	/**
	 * Writes the system haptic feedback setting, which both the status and the fallback read.
	 */
	private void setSystemTouch(int value) {
		Settings.System.putInt(controller.get().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, value);
	}

	/**
	 * Idles first because the feedback runs from the main looper; -1 means nothing was performed.
	 */
	private int played() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowView decor = shadowOf(controller.get().getWindow().getDecorView());
		return decor.lastHapticFeedbackPerformed();
	}

	@Test
	public void touchFeedbackStatusReportsTheFirstFailingCheck() {
		// The checks fail in this order: missing permission gives 3, then a missing motor gives 2,
		// then the setting at 0 gives 1; the status is 0 only once every check passes.
		vibrator.setHasVibrator(false);
		assertEquals(3, haptics.touchFeedbackStatus());
		grantVibrate();
		assertEquals(2, haptics.touchFeedbackStatus());
		vibrator.setHasVibrator(true);
		setSystemTouch(0);
		assertEquals(1, haptics.touchFeedbackStatus());
		setSystemTouch(1);
		assertEquals(0, haptics.touchFeedbackStatus());
	}

	@Test
	public void pulseAndArrowPlayTheDecorViewsFeedback() {
		grantVibrate();
		haptics.pulse(true);
		assertEquals(HapticFeedbackConstants.REJECT, played());
		haptics.pulse(false);
		assertEquals(HapticFeedbackConstants.CONFIRM, played());
		haptics.arrow();
		assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, played());
	}

	@Test
	public void nothingPlaysWithoutWindowFocus() {
		grantVibrate();
		// Once focus is lost, pulse plays nothing, so played reads -1.
		controller.windowFocusChanged(false);
		haptics.pulse(true);
		assertEquals(-1, played());
	}

	@Test
	@Config(shadows = DecliningView.class)
	public void aDeclinedViewFallsBackToTheVibratorOnlyWhenTheSettingIsOne() {
		grantVibrate();
		haptics.arrow();
		assertNull(vibrator.getVibrationAttributesFromLastVibration());
		// Before the setting is written as one, the vibrator has no last vibration to report.
		setSystemTouch(1);
		haptics.pulse(true);
		played();
		VibrationAttributes attributes = (VibrationAttributes) vibrator.getVibrationAttributesFromLastVibration();
		assertEquals(VibrationAttributes.USAGE_TOUCH, attributes.getUsage());
		// With the setting at one, the declined pulse(true) reaches the vibrator as a heavy click
		// with touch usage.
		assertEquals(VibrationEffect.EFFECT_HEAVY_CLICK, LastVibration.effectId());
	}

	/** Reads the predefined effect that the vibrator last played. */
	private static final class LastVibration extends ShadowVibrator {
		static int effectId() {
			// vibrationEffectSegments is inherited from ShadowVibrator and holds the segments of
			// the last effect; the first segment is a predefined effect here.
			return ((PrebakedSegment) vibrationEffectSegments.get(0)).getEffectId();
		}
	}

	/** A decor view that declines haptic feedback, as some devices' views do. */
	@Implements(className = "com.android.internal.policy.DecorView")
	public static class DecliningView extends ShadowViewGroup {
		@Implementation
		protected boolean performHapticFeedback(int constant) {
			// Returning false tells the caller that the view declined, and that is what sends the
			// plugin to the vibrator.
			return false;
		}
	}
}
