/*
 * Drives RoutixGoogle's sign-in calls and checks the credential_result signals they emit, which
 * carry request number, status and token. GodotHost turns the framework credential service off, so
 * androidx.credentials answers through the manifest's provider. Results arrive through the main
 * looper, and signals idles it before reading them. Bad input is answered in the same call, so
 * those checks read the signals without idling.
 */
package com.syvora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.CancellationSignal;
import android.os.Looper;
import android.util.Base64;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.brasanor.routix.RoutixGoogle;

import java.util.List;
import java.util.concurrent.Executor;

import org.godotengine.godot.Godot;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
	private static final String CLIENT = "1234-abc.apps.googleusercontent.com";
	/**
	 * 43 characters: 42 of one letter and an underscore. The tests below refuse the same value
	 * with one character fewer or with a plus sign in place of the underscore.
	 */
	private static final String NONCE = "n".repeat(42) + "_";

	private Godot godot;
	private RoutixGoogle google;

	@Before
	public void start() {
		godot = GodotHost.start().get().getGodot();
		google = (RoutixGoogle) godot.getPlugin("RoutixGoogle");
	}

	/**
	 * Idling the main looper runs the posted results; without it the list is read before they are
	 * emitted.
	 */
	private List<Godot.Signal> signals() {
		shadowOf(Looper.getMainLooper()).idle();
		return godot.getSignals();
	}

	/**
	 * Builds the signal expected for a request, with its arguments in the order the plugin emits
	 * them: request number, status, token.
	 */
	private static Godot.Signal result(int request, String status, String token) {
		return new Godot.Signal("RoutixGoogle", "credential_result", List.of(request, status, token));
	}

	@Test
	public void requestGoogleAnswersWithATokenForTheClientIdAndNonce() throws Exception {
		google.requestGoogle(7, CLIENT, NONCE);
		List<Godot.Signal> signals = signals();
		assertEquals(1, signals.size());
		assertEquals(List.of(7, "ok"), signals.get(0).arguments().subList(0, 2));
		String token = (String) signals.get(0).arguments().get(2);
		// The claims are the token's middle dot-separated part, URL-safe Base64 of a JSON object,
		// and must echo the client id and nonce passed in.
		JSONObject claims = new JSONObject(new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE)));
		assertEquals(CLIENT, claims.getString("aud"));
		assertEquals(NONCE, claims.getString("nonce"));
	}

	@Test
	public void aBadClientIdOrNonceIsUnavailableAtOnce() {
		// A client id in another domain is refused.
		google.requestGoogle(1, "1234-abc.example.com", NONCE);
		// A nonce one character short is refused.
		google.requestGoogle(2, CLIENT, NONCE.substring(1));
		// A nonce with a character outside the URL-safe set is refused; each refusal is
		// unavailable with an empty token, in call order.
		google.requestGoogle(3, CLIENT, NONCE.replace('_', '+'));
		assertEquals(List.of(result(1, "unavailable", ""), result(2, "unavailable", ""), result(3, "unavailable", "")),
			godot.getSignals());
	}

	@Test
	public void cancelGoogleSilencesThePendingRequestAndANewRequestReplacesIt() {
		google.requestGoogle(1, CLIENT, NONCE);
		// Cancelling before the looper runs means the pending request's result is never emitted.
		google.cancelGoogle();
		assertEquals(List.of(), signals());
		google.requestGoogle(2, CLIENT, NONCE);
		// A request made while another is pending replaces it, so only request 3 is answered.
		google.requestGoogle(3, CLIENT, NONCE);
		List<Godot.Signal> signals = signals();
		assertEquals(1, signals.size());
		assertEquals(List.of(3, "ok"), signals.get(0).arguments().subList(0, 2));
	}

	@Test
	public void clearGoogleStateReachesTheProviderWithoutASignal() {
		google.clearGoogleState();
		assertEquals(List.of(), signals());
		// clearGoogleState emits nothing, so it is seen only through the provider's log line under
		// this tag.
		assertEquals("Credential state cleared", ShadowLog.getLogsForTag("SignInStandIn").get(0).msg);
	}

	@Test
	public void aCredentialOfAnotherTypeIsUnavailable() throws Exception {
		Context context = godot.getActivity();
		// Rewrites the provider class named in each service's metadata, so the library picks
		// PasswordProvider instead of the manifest's own.
		for (ServiceInfo service : shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).services) {
			service.metaData.putString("androidx.credentials.CREDENTIAL_PROVIDER_KEY", PasswordProvider.class.getName());
		}
		google.requestGoogle(4, CLIENT, NONCE);
		// A credential of the wrong type answers unavailable with an empty token, not ok.
		assertEquals(List.of(result(4, "unavailable", "")), signals());
	}

	/** A provider that answers every request with a password. */
	public static final class PasswordProvider implements CredentialProvider {
		public PasswordProvider(Context context) {}

		@Override
		public boolean isAvailableOnDevice() {
			// Reports itself available, so the library goes on to call onGetCredential.
			return true;
		}

		@Override
		public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal signal, Executor executor,
			CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
			// Answers through the executor that the caller passes, with a password credential in
			// place of the expected type.
			executor.execute(() -> callback.onResult(new GetCredentialResponse(new PasswordCredential("player", "secret"))));
		}

		@Override
		public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal signal, Executor executor,
			CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {}

		@Override
		public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal signal, Executor executor,
			CredentialManagerCallback<Void, ClearCredentialException> callback) {}
	}
}
