/*
 * Lets Godot share a PNG from the app's shared_results directory through the system chooser.
 * sharePng checks the file name and size synchronously with SharedPng.resolve, builds a content
 * URI and posts the share intent to the UI thread. A true result only means the request was
 * queued. Failures after that point reach Godot through the sharing_failed signal.
 */
package com.brasanor.routix.haptics;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Collections;
import java.util.Set;

import org.godotengine.godot.Godot;
import org.godotengine.godot.plugin.GodotPlugin;
import org.godotengine.godot.plugin.SignalInfo;
import org.godotengine.godot.plugin.UsedByGodot;

public final class RoutixShare extends GodotPlugin {
    public RoutixShare(Godot godot) {
        super(godot);
    }

    @Override
    public String getPluginName() {
        return "RoutixShare";
    }

    @Override
    public Set<SignalInfo> getPluginSignals() {
        // Declares the only signal this plugin emits, so that the later emitSignal calls refer to
        // a registered name.
        return Collections.singleton(new SignalInfo("sharing_failed"));
    }

    @UsedByGodot
    public boolean sharePng(String fileName, String message) {
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return false;
        File file = SharedPng.resolve(activity, fileName);
        // The file size must be between 8 and 5,000,000 bytes. For example, an empty file or a
        // file of 6 MB returns false before any intent is built.
        if (file == null || !file.isFile() || file.length() < 8L || file.length() > 5_000_000L) return false;
        // The file name is the URI's only path segment, which is the single-segment shape that
        // SharedPng.find accepts.
        Uri uri = new Uri.Builder()
                .scheme("content")
                .authority(activity.getPackageName() + ".sharedresult")
                .appendPath(fileName)
                .build();
        activity.runOnUiThread(() -> {
            try {
                // The activity may finish between posting the task and running it, so this check
                // is repeated here.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    emitSignal("sharing_failed");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                if (!message.isEmpty()) intent.putExtra(Intent.EXTRA_TEXT, message);
                // The ClipData together with the read-grant flag gives the app the user picks
                // temporary read access to this one URI.
                intent.setClipData(ClipData.newRawUri("Routix Way", uri));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, null));
            } catch (RuntimeException failure) {
                emitSignal("sharing_failed");
            }
        });
        return true;
    }
}
