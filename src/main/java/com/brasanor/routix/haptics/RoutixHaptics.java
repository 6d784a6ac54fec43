/*
 * Lets Godot ask whether touch haptics can play and then play a short tap. touchFeedbackStatus
 * checks the activity, the permission, the motor and the system setting, in that order. pulse and
 * arrow hand the work to the UI thread, where perform checks the window again and reuses that
 * status. It tries the decor view's haptic feedback first and falls back to a predefined vibration
 * only when the system touch setting is explicitly on. Both paths report results with the same
 * small integer codes.
 */
package com.brasanor.routix.haptics;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.View;

import org.godotengine.godot.Godot;
import org.godotengine.godot.plugin.GodotPlugin;
import org.godotengine.godot.plugin.UsedByGodot;

public final class RoutixHaptics extends GodotPlugin {
    /**
     * Status codes returned to Godot. READY is the only value that lets perform go on to play
     * feedback; every other value names the first check that failed.
     */
    private static final int READY = 0;
    private static final int SYSTEM_OFF = 1;
    private static final int NO_MOTOR = 2;
    private static final int NO_PERMISSION = 3;
    private static final int NO_FOCUS = 4;
    private static final int VIEW_SENT = 5;
    private static final int TOUCH_SENT = 6;
    private static final int REJECTED = 7;
    private static final int UNAVAILABLE = 8;

    public RoutixHaptics(Godot godot) {
        super(godot);
    }

    @Override
    public String getPluginName() {
        return "RoutixHaptics";
    }

    /**
     * On API 31 and later the default vibrator comes from VibratorManager; earlier versions use
     * the legacy service. Either path may give null, and callers must check for it.
     */
    private static Vibrator vibrator(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager manager = activity.getSystemService(VibratorManager.class);
            return manager == null ? null : manager.getDefaultVibrator();
        }
        return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Gives -1 when the setting is missing. Only an explicit 0 counts as off here, and only an
     * explicit 1 allows the vibrator fallback in perform. For example, a missing setting gives -1:
     * the status is READY, but a declined view haptic then ends as REJECTED.
     */
    private static int systemTouch(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, -1);
    }

    /**
     * The checks run in order and the first failure wins. For example, a device without a motor
     * and without the permission reports NO_PERMISSION.
     */
    @UsedByGodot
    public int touchFeedbackStatus() {
        Activity activity = getActivity();
        if (activity == null) return UNAVAILABLE;
        if (activity.checkSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            return NO_PERMISSION;
        }
        Vibrator vibrator = vibrator(activity);
        if (vibrator == null || !vibrator.hasVibrator()) return NO_MOTOR;
        return systemTouch(activity) == 0 ? SYSTEM_OFF : READY;
    }

    /**
     * Returns at once; the feedback plays later on the UI thread, and nothing happens if there is
     * no activity.
     */
    @UsedByGodot
    public void pulse(boolean strong) {
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(() -> perform(activity, strong, false));
    }

    @UsedByGodot
    public void arrow() {
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(() -> perform(activity, false, true));
    }

    /**
     * Runs on the UI thread because it works with the decor view. arrow takes precedence over
     * strong when both are set.
     */
    private int perform(Activity activity, boolean strong, boolean arrow) {
        try {
            // A finishing, destroyed or unfocused activity stops everything before any system
            // service is queried.
            if (activity.isFinishing() || activity.isDestroyed() || !activity.hasWindowFocus()) return NO_FOCUS;
            int status = touchFeedbackStatus();
            if (status != READY) return status;
            View view = activity.getWindow().getDecorView();
            if (!view.isAttachedToWindow() || !view.isShown()) return NO_FOCUS;
            // When the view disables haptics the method stops here, and the vibrator fallback is
            // not tried.
            if (!view.isHapticFeedbackEnabled()) return REJECTED;
            // The arrow always uses KEYBOARD_TAP. On API 30 and later, strong selects REJECT and
            // weak selects CONFIRM; older versions use LONG_PRESS and VIRTUAL_KEY. For example,
            // pulse(true) on API 30 uses REJECT.
            final int constant;
            if (arrow) constant = HapticFeedbackConstants.KEYBOARD_TAP;
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                constant = strong ? HapticFeedbackConstants.REJECT : HapticFeedbackConstants.CONFIRM;
            else constant = strong ? HapticFeedbackConstants.LONG_PRESS : HapticFeedbackConstants.VIRTUAL_KEY;

            if (view.performHapticFeedback(constant)) return VIEW_SENT;
            // The view declined the feedback; fall back to the vibrator only if system touch haptics are on.
            if (systemTouch(activity) != 1) return REJECTED;
            // The motor and the window focus are checked again right before vibrating, because the
            // system setting was read after the earlier checks.
            Vibrator vibrator = vibrator(activity);
            if (vibrator == null || !vibrator.hasVibrator()) return NO_MOTOR;
            if (!activity.hasWindowFocus()) return NO_FOCUS;
            // Predefined effects follow the same mapping as the view path: TICK for the arrow,
            // HEAVY_CLICK for strong and CLICK for weak.
            final int effectId;
            if (arrow) effectId = VibrationEffect.EFFECT_TICK;
            else effectId = strong ? VibrationEffect.EFFECT_HEAVY_CLICK : VibrationEffect.EFFECT_CLICK;
            VibrationEffect effect = VibrationEffect.createPredefined(effectId);
            // API 33 and later tag the vibration with touch usage; earlier versions use
            // sonification audio attributes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                vibrator.vibrate(effect, VibrationAttributes.createForUsage(VibrationAttributes.USAGE_TOUCH));
            } else {
                vibrator.vibrate(effect, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());
            }
            return TOUCH_SENT;
        } catch (SecurityException security) {
            return NO_PERMISSION;
        } catch (RuntimeException failure) {
            return REJECTED;
        }
    }
}
