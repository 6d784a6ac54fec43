/*
 * Bridges Godot script calls to Android sharing and Google sign-in. Both image-share methods build
 * a PNG on a worker thread, publish it through a FileProvider uri, then start the send chooser on
 * the UI thread, and one AtomicBoolean allows only one such share at a time. Sign-in uses
 * Credential Manager and keeps the pending CancellationSignal in a field that is touched only on
 * the UI thread. Every sign-in outcome is reported through the credential_result signal.
 */
package com.brasanor.routix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.godotengine.godot.Godot;
import org.godotengine.godot.plugin.GodotPlugin;
import org.godotengine.godot.plugin.SignalInfo;
import org.godotengine.godot.plugin.UsedByGodot;

public final class RoutixGoogle extends GodotPlugin {
	/**
	 * Busy flag shared by both image shares. It is taken by compareAndSet on the calling thread
	 * and cleared only in the UI-thread finally blocks, so every path releases it, early returns
	 * included.
	 */
	private final AtomicBoolean sharingImage = new AtomicBoolean();
	/**
	 * The sign-in request whose callbacks still count, or null when none is pending. Callbacks
	 * compare against it to drop results from a request that was replaced or cancelled.
	 */
	private CancellationSignal active;

	public RoutixGoogle(Godot godot) {
		super(godot);
	}

	@Override
	public String getPluginName() {
		return "RoutixGoogle";
	}

	/**
	 * Returns true once the chooser is queued, not once anything has been shared. If no app can
	 * handle the intent, the ActivityNotFoundException is swallowed.
	 */
	@UsedByGodot
	public boolean shareWeeklyChallenge(String subject, String text) {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) return false;
		activity.runOnUiThread(() -> {
			Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			try {
				activity.startActivity(Intent.createChooser(intent, subject));
			} catch (ActivityNotFoundException ignored) {
			}
		});
		return true;
	}

	/**
	 * Returns false when the score is not 1 to 18 digits or the date does not have the shape
	 * dddd-dd-dd. If another image share is already in flight, it returns true without starting a
	 * second one.
	 */
	@UsedByGodot
	public boolean shareWeeklyChallengeCard(String title, String text, String mode, String score, String date) {
		Activity activity = getActivity();
		if (
			activity == null
			|| activity.isFinishing()
			|| !score.matches("[0-9]{1,18}")
			|| !date.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")
		) {
			return false;
		}
		if (!sharingImage.compareAndSet(false, true)) return true;
		new Thread(() -> {
			Uri uri = null;
			try {
				File file = WeeklyChallengeCard.render(activity.getApplicationContext(), title, mode, score, date);
				// getUriForFile throws when no provider authority covers the file. That, or any
				// render failure, leaves uri null, and the UI step then falls back to a text-only
				// share.
				uri = FileProvider.getUriForFile(
					activity,
					activity.getPackageName() + ".weeklychallenge",
					file
				);
			} catch (IOException | RuntimeException ignored) {
			}
			final Uri finalUri = uri;
			activity.runOnUiThread(() -> {
				try {
					if (activity.isFinishing() || activity.isDestroyed()) return;
					if (finalUri == null) {
						shareWeeklyChallenge(title, text);
						return;
					}
					Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png");
					intent.putExtra(Intent.EXTRA_SUBJECT, title);
					intent.putExtra(Intent.EXTRA_TEXT, text);
					intent.putExtra(Intent.EXTRA_STREAM, finalUri);
					// ClipData carries the uri so that the read grant below reaches the app picked
					// in the chooser.
					intent.setClipData(ClipData.newRawUri(title, finalUri));
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					activity.startActivity(Intent.createChooser(intent, title));
				} catch (ActivityNotFoundException exception) {
					shareWeeklyChallenge(title, text);
				} finally {
					sharingImage.set(false);
				}
			});
		}, "routix-challenge-card").start();
		return true;
	}

	/**
	 * Unlike the card share, this returns false when the busy flag is taken, and failures end in a
	 * toast rather than a text fallback. The length bounds allow the 11-character signature plus
	 * at least one more character, and at most 8,000,000 characters, which is about 6,000,000
	 * decoded bytes.
	 */
	@UsedByGodot
	public boolean shareResultPng(String base64, String text) {
		Activity activity = getActivity();
		// "iVBORw0KGgo" is the Base64 form of the PNG file signature.
		if (
			activity == null
			|| activity.isFinishing()
			|| base64.length() < 12
			|| base64.length() > 8_000_000
			|| !base64.startsWith("iVBORw0KGgo")
			|| !sharingImage.compareAndSet(false, true)
		) {
			return false;
		}
		new Thread(() -> {
			Uri uri = null;
			try {
				File cacheDirectory = new File(activity.getCacheDir(), "weekly-challenges");
				if (!cacheDirectory.isDirectory() && !cacheDirectory.mkdirs()) throw new IOException("cache");
				// Prunes only this method's own files older than 86,400,000 ms (24 hours). Card
				// files in the same directory are pruned by WeeklyChallengeCard.render instead.
				File[] old = cacheDirectory.listFiles((dir, name) -> name.startsWith("routix-result-"));
				if (old != null) for (File file : old) {
					if (System.currentTimeMillis() - file.lastModified() > 86_400_000L) file.delete();
				}
				File file = File.createTempFile("routix-result-", ".png", cacheDirectory);
				try (FileOutputStream stream = new FileOutputStream(file)) {
					// Malformed Base64 makes decode throw IllegalArgumentException, which the
					// catch below absorbs, so uri stays null.
					stream.write(Base64.decode(base64, Base64.NO_WRAP));
				}
				uri = FileProvider.getUriForFile(
					activity,
					activity.getPackageName() + ".weeklychallenge",
					file
				);
			} catch (IOException | RuntimeException ignored) {
			}
			final Uri finalUri = uri;
			activity.runOnUiThread(() -> {
				try {
					if (activity.isDestroyed() || activity.isFinishing()) return;
					// Routes a missing image into the same catch as a chooser failure, so both
					// cases end in the toast.
					if (finalUri == null) throw new IllegalStateException("image unavailable");
					Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png");
					intent.putExtra(Intent.EXTRA_STREAM, finalUri);
					intent.putExtra(Intent.EXTRA_TEXT, text);
					intent.setClipData(ClipData.newRawUri("Routix Way", finalUri));
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					activity.startActivity(Intent.createChooser(intent, "Routix Way"));
				} catch (RuntimeException exception) {
					Toast.makeText(activity, "Routix Way: PNG indisponível", Toast.LENGTH_SHORT).show();
				} finally {
					sharingImage.set(false);
				}
			});
		}, "routix-result-card").start();
		return true;
	}

	/**
	 * Hands out the pending challenge link once and resets it. Returns an empty string when no
	 * link is waiting.
	 */
	@UsedByGodot
	public String takeWeeklyChallengeUrl() {
		return WeeklyChallengeLinkActivity.takeUrl();
	}

	/**
	 * The signal arguments are the request id, a status (ok, cancelled or unavailable) and the ID
	 * token, which is empty unless the status is ok.
	 */
	@Override
	public Set<SignalInfo> getPluginSignals() {
		return Collections.singleton(new SignalInfo(
			"credential_result", Integer.class, String.class, String.class
		));
	}

	/**
	 * The request id is echoed in every signal so the caller can match replies to requests. Bad
	 * input emits unavailable at once on the calling thread: the client id must match the Google
	 * OAuth client id pattern, and the nonce must be exactly 43 URL-safe Base64 characters, the
	 * unpadded length of 32 bytes.
	 */
	@UsedByGodot
	public void requestGoogle(int request, String serverClientId, String nonce) {
		Activity activity = getActivity();
		if (activity == null || !serverClientId.matches("[0-9A-Za-z-]+[.]apps[.]googleusercontent[.]com") || !nonce.matches("[A-Za-z0-9_-]{43}")) {
			emitSignal("credential_result", request, "unavailable", "");
			return;
		}
		activity.runOnUiThread(() -> {
			// Replaces any pending request. Because active is cleared before cancel, the old
			// request's callbacks fail the identity check and emit nothing.
			cancelCurrent();
			CancellationSignal signal = new CancellationSignal();
			active = signal;
			try {
				GetSignInWithGoogleOption option = new GetSignInWithGoogleOption
					.Builder(serverClientId)
					.setNonce(nonce)
					.build();
				GetCredentialRequest getRequest = new GetCredentialRequest
					.Builder()
					.addCredentialOption(option)
					.build();
				// Callbacks run through activity::runOnUiThread, which keeps every access to
				// active on the UI thread.
				CredentialManager.create(activity).getCredentialAsync(
					activity,
					getRequest,
					signal,
					activity::runOnUiThread,
					new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
						@Override
						public void onResult(GetCredentialResponse response) {
							if (active != signal) return;
							active = null;
							try {
								// Only a Google ID token credential yields ok. Any other
								// credential type, or a failure parsing it, reports unavailable.
								if (response.getCredential() instanceof CustomCredential credential && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
									String idToken = GoogleIdTokenCredential.createFrom(credential.getData()).getIdToken();
									emitSignal("credential_result", request, "ok", idToken);
								} else {
									emitSignal("credential_result", request, "unavailable", "");
								}
							} catch (Exception exception) {
								emitSignal("credential_result", request, "unavailable", "");
							}
						}

						@Override
						public void onError(GetCredentialException exception) {
							if (active != signal) return;
							active = null;
							// Only user cancellation maps to cancelled; every other error is
							// reported as unavailable.
							boolean cancelled = exception instanceof GetCredentialCancellationException;
							emitSignal(
								"credential_result",
								request,
								cancelled ? "cancelled" : "unavailable",
								""
							);
						}
					}
				);
			} catch (RuntimeException exception) {
				// A failure while building or starting the request clears active so that no stale
				// signal remains.
				active = null;
				emitSignal("credential_result", request, "unavailable", "");
			}
		});
	}

	/**
	 * Does nothing when no request is pending.
	 */
	private void cancelCurrent() {
		CancellationSignal current = active;
		active = null;
		if (current != null) current.cancel();
	}

	/**
	 * After this runs, the cancelled request emits no signal, because its callbacks find that
	 * active has changed.
	 */
	@UsedByGodot
	public void cancelGoogle() {
		Activity activity = getActivity();
		if (activity != null) activity.runOnUiThread(this::cancelCurrent);
	}

	/**
	 * Results and errors are all ignored, so the caller gets no confirmation that the state was
	 * cleared.
	 */
	@UsedByGodot
	public void clearGoogleState() {
		Activity activity = getActivity();
		if (activity == null) return;
		activity.runOnUiThread(() -> {
			try {
				CredentialManager.create(activity).clearCredentialStateAsync(
					new ClearCredentialStateRequest(),
					null,
					activity::runOnUiThread,
					new CredentialManagerCallback<Void, ClearCredentialException>() {
						@Override
						public void onResult(Void result) {
						}

						@Override
						public void onError(ClearCredentialException exception) {
						}
					}
				);
			} catch (RuntimeException ignored) {
			}
		});
	}
}
