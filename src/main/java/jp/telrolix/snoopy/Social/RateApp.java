package jp.telrolix.snoopy.Social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.telrolix.snoopy.ParkingPuzzle.R;

/**
 * Asks the player for a review and opens this app's store page.
 */
public class RateApp {

	/**
	 * Builds the dialog on the UI thread, since the game may call this from its own thread.
	 */
	public static void showRateDialog(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.rate_title)
						.setMessage(R.string.rate_message)
						.setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								rate(activity);
							}
						})
						.setNegativeButton(R.string.rate_later, null)
						.show();
			}
		});
	}

	/**
	 * Called from the dialog's positive button, or directly to skip the dialog.
	 */
	public static void rate(Activity activity) {
		// market: links open the store app; startActivity throws ActivityNotFoundException when
		// nothing handles them.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}
