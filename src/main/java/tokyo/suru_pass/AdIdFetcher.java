/*
 * Looks up the device's Google advertising ID and limit-ad-tracking flag on a background thread,
 * starting as soon as an instance is built. The getters read whatever the worker has stored. The
 * listener is told when the lookup ends, whether it succeeded or not.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class AdIdFetcher implements Runnable, AdIdSource {

	/**
	 * One pool is shared by every instance: one core thread, at most two threads, and up to 128
	 * waiting tasks, with extra idle threads ending after one second.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 2, 1L,
		TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));

	/**
	 * Set only by run on a pool thread, and left null if the lookup throws.
	 */
	private AdvertisingIdClient.Info advertisingInfo;
	private final Context context;
	private final AdIdListener listener;

	// Starts fetching the advertising info in the background right away.
	AdIdFetcher(final Context context, final AdIdListener listener) {
		this.context = context;
		this.listener = listener;
		executor.execute(this);
	}

	@Override
	public String getId() {
		// Returns an empty string before the lookup finishes or after it fails.
		return advertisingInfo == null ? "" : advertisingInfo.getId();
	}

	@Override
	public boolean isUnknown() {
		// Reports the limit-ad-tracking flag, and false while no info is held.
		return advertisingInfo == null ? false : advertisingInfo.isLimitAdTrackingEnabled();
	}

	@Override
	public void run() {
		try {
			advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		}
		catch (GooglePlayServicesRepairableException e) {
			Log.e("GoogleAdvertisingId", e.toString());
			Log.e("GoogleAdvertisingId", GooglePlayServicesUtil.getErrorString(e
				.getConnectionStatusCode()));
		}
		catch (IOException e) {
			Log.e("GoogleAdvertisingId", e.toString());
		}
		catch (GooglePlayServicesNotAvailableException e) {
			Log.e("GoogleAdvertisingId", e.toString());
			Log.e("GoogleAdvertisingId", GooglePlayServicesUtil.getErrorString(e.errorCode));
		}
		// Runs after both success and a caught failure, on the pool thread.
		if (listener != null) {
			listener.onIdProviderReady(this);
		}
	}
}
