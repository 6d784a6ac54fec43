/*
 * Stand-in for Google Play services' credential provider, the Google sign-in service, which is not
 * rebuilt here. androidx.credentials finds it as it finds the real one, through the manifest's
 * androidx.credentials.CREDENTIAL_PROVIDER_KEY meta-data. For a GetSignInWithGoogleOption it
 * answers later, as a picker that the user taps would, with a Google ID token credential whose
 * token is an unsigned JWT carrying the option's server client id as aud and its nonce. A request
 * cancelled before that gets no credential; other options get NoCredentialException.
 */
package androidx.credentials.playservices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class CredentialProviderPlayServicesImpl implements CredentialProvider {
	private static final String ACCOUNT = "player@example.com";

	/** The service that the manifest declares to carry the provider's meta-data; it binds nothing. */
	public static final class MetadataHolder extends Service {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	public CredentialProviderPlayServicesImpl(Context context) {}

	@Override
	public boolean isAvailableOnDevice() {
		return true;
	}

	@Override
	public void onGetCredential(
		Context context,
		GetCredentialRequest request,
		CancellationSignal cancellationSignal,
		Executor executor,
		CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback
	) {
		for (CredentialOption option : request.getCredentialOptions()) {
			if (!(option instanceof GetSignInWithGoogleOption signIn)) continue;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (cancellationSignal != null && cancellationSignal.isCanceled()) return;
				GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
					.setId(ACCOUNT)
					.setIdToken(idToken(signIn))
					.build();
				executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
			});
			return;
		}
		executor.execute(() -> callback.onError(new NoCredentialException("No Google sign-in option")));
	}

	/** An unsigned JWT: header and claims in URL-safe Base64, and an empty signature. */
	private static String idToken(GetSignInWithGoogleOption option) {
		long now = System.currentTimeMillis() / 1000;
		try {
			JSONObject claims = new JSONObject()
				.put("iss", "https://accounts.google.com")
				.put("aud", option.getServerClientId())
				.put("sub", ACCOUNT)
				.put("email", ACCOUNT)
				.put("nonce", option.getNonce())
				.put("iat", now)
				.put("exp", now + 3600);
			return base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + ".";
		} catch (JSONException exception) {
			throw new IllegalStateException(exception);
		}
	}

	private static String base64(String text) {
		return Base64.encodeToString(
			text.getBytes(StandardCharsets.UTF_8),
			Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP
		);
	}

	@Override
	public void onCreateCredential(
		Context context,
		CreateCredentialRequest request,
		CancellationSignal cancellationSignal,
		Executor executor,
		CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback
	) {
		executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException()));
	}

	@Override
	public void onClearCredential(
		ClearCredentialStateRequest request,
		CancellationSignal cancellationSignal,
		Executor executor,
		CredentialManagerCallback<Void, ClearCredentialException> callback
	) {
		Log.i("SignInStandIn", "Credential state cleared");
		executor.execute(() -> callback.onResult(null));
	}
}
