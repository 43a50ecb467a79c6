/*
 * Hosts the Cocos2d-x game. It loads the native game library, forwards the create-through-destroy
 * lifecycle events and the back key to AdvertisingManager, and exposes static methods that pass
 * calls on to ad, ranking, sharing, analytics and rating helpers. The static activity field, set
 * in onCreate, is the shared state behind most of those methods, so they need onCreate to have run
 * first. It also holds instance helpers for reading a bracketed app name, checking installed
 * packages, testing connectivity and building a localized recommendation dialog. Destroying the
 * activity ends the whole process.
 */
package jp.telrolix.snoopy.ParkingPuzzle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.kayac.lobi.sdk.LobiCore;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import jp.telrolix.snoopy.Advertising.AdvertisingManager;
import jp.telrolix.snoopy.Advertising.CheckSplThirdkindJson;
import jp.telrolix.snoopy.Advertising.Providers.AMoAdHelper;
import jp.telrolix.snoopy.Advertising.Providers.AdCropsHelper;
import jp.telrolix.snoopy.Advertising.Providers.FelloHelper;
import jp.telrolix.snoopy.Advertising.Providers.FlurryHelper;
import jp.telrolix.snoopy.Advertising.Providers.HouseAdHelper;
import jp.telrolix.snoopy.Advertising.Providers.IMobileHelper;
import jp.telrolix.snoopy.Advertising.SceneManager;
import jp.telrolix.snoopy.Advertising.SplashAdManager;
import jp.telrolix.snoopy.Social.LobiRankingHelper;
import jp.telrolix.snoopy.Social.RateApp;
import jp.telrolix.snoopy.Social.ShareUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class HardEscape extends Cocos2dxActivity {
    
    /**
     * Assigned from the inherited me in onCreate. Until then it is null, and the static methods
     * pass null to their helpers.
     */
    static FragmentActivity activity = null;
    private static final String TAG = "HardEscape";
    
    static {
        // Runs when the class loads, so the native methods declared below are bound before any
        // instance exists.
        System.loadLibrary("game");
    }
    
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Must come before the helper calls below, which read this field.
        activity = me;
        
        // Receives the inherited mFrameLayout, read only after super.onCreate has run.
        AdvertisingManager.doOnCreate(activity, mFrameLayout);

        // 音量ボタンで音楽の音量を調整する
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Lobiの設定を行う
        LobiCore.setup(activity);
        
        // The result is only logged, and nothing else here depends on it.
        if(isOnline()){
        	Log.d(TAG, "online");
        }
        
    }
        
    @Override
    protected void onStart() {
    	super.onStart();

        AdvertisingManager.doOnStart(activity);
    }

    @Override
    protected void onResume(){
        super.onResume();
        
        AdvertisingManager.doOnResume(activity);
        
    }

    @Override
    protected void onPause(){
    	
        // Ad hooks run before the super call on the way down (pause, stop, destroy) and after it
        // on the way up (start, resume).
        AdvertisingManager.doOnPause(activity);
        
        super.onPause();
        
    }
    
    @Override
    protected void onStop(){
    	
        AdvertisingManager.doOnStop(activity);
        
        super.onStop();
    }

    @Override
    protected void onDestroy(){
    	
        AdvertisingManager.doOnDestroy(activity);
        
        super.onDestroy();
        
        // Terminate this process
        Cocos2dxHelper.terminateProcess();

    }

    @Override   
    public void onNewIntent(Intent intent){
    	super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
    	
        // super.onBackPressed is not called, so the activity does not finish on back unless
        // AdvertisingManager does it.
        AdvertisingManager.doOnBackPressed(activity);
        
    }
    
    @Override
    protected void onActivityResult(
    		int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
    }
    
    public static void showIconAd(final int scene) {
    	SceneManager.setScene(activity, scene);
    }
    
    // 「」で囲まれたアプリ名を取り出す
    private String getAppName(String title) {
		Log.d(TAG, "title:" + title);
		// Example: for "Try 「Foo」 now", splitting on 「 gives ["Try ", "Foo」 now"]. Splitting
		// element 1 on 」 gives ["Foo", " now"], so "Foo" is returned. A title without 「 makes
		// strsA[1] throw ArrayIndexOutOfBoundsException.
		String[] strsA = title.split("「");
		String[] strsB = strsA[1].split("」");
		Log.d(TAG, "strsB[0]:" + strsB[0]);

		return strsB[0];
    }

    /**
     * Scans every installed application in turn. A null packageName, or no match, gives false.
     */
    private boolean checkInstalled(String packageName) {
		boolean installed = false;
		// Load program list
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> list = pm.getInstalledApplications(0);

		for(final ApplicationInfo appInfo : list) {
			if( packageName != null && packageName.equals(appInfo.packageName)) {

				installed = true;
				break;
			}
		}

		return installed;
    }

    
    /**
     * True only for an active Wi-Fi or mobile network. No active network, or any other type, gives
     * false.
     */
    public boolean isOnline() {
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null) {
            int type = network.getType();
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
            	Log.d("myTag", "NetworkInfo:" + network.getTypeName() );
                ret = true;
            }
        }
        return ret;
    }
    
    /**
     * Both buttons close the dialog. YES also logs a Flurry event named after the app in the
     * title's brackets and opens url in a viewing activity.
     */
    private void createRecomDialog(final String title, final String url) {

		AlertDialog.Builder adb = new AlertDialog.Builder(this);

		// Locale.JAPAN is ja_JP, so only that exact default locale gets the Japanese texts. Other
		// locales, including Japanese with no country, get English.
		if(Locale.getDefault().equals(Locale.JAPAN))  {
			adb.setTitle("お知らせ");
			adb.setMessage(title);
			adb.setPositiveButton("はい", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					FlurryAgent.logEvent("POPUP_TAP_YES:" + getAppName(title));

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW,
							uri);
					HardEscape.this.startActivity(intent);
				}
			});
			adb.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		}
		else {
			adb.setTitle("Hot News!");
			adb.setMessage(title);
			adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					FlurryAgent.logEvent("POPUP_TAP_YES:" + getAppName(title));

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW,
							uri);
					HardEscape.this.startActivity(intent);
				}
			});
			adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

		}

		AlertDialog ad = adb.create();

		ad.show();
	}
    
    public static void setWindowSize(float x, float y) {
    	SceneManager.setWindowSize(activity, x, y);
    }
    /**
     * Implemented in the native library loaded in the static block.
     */
    public static native float windowSizeX();
    public static native float windowSizeY();
    public static native int continueToGame(boolean toContinue);
    
    public static void vibrate() {
    }
    
    @Deprecated
    public static void showAd() {
    }

    public static void setAmoadButton(int type, boolean visible, float x, float y, float width, float height) {
    	AMoAdHelper.setAmoadButton(activity, type, visible, x, y, width, height);
    }
    
    public static void launchUrl(String url) {
		// Only this token does anything, and any other url is ignored. The replacement path comes
		// from CheckSplThirdkindJson and is opened only when it is not empty.
		if(url.equals("3rdKindMoreApps")) {
			String path = CheckSplThirdkindJson.getThirdkindAppUrl();

			if(!path.isEmpty() && !path.equals("")) {

				Log.i(TAG, "launchUrl() new path: " + path);

				ShareUtils.launchUrl(activity, path);
			}
		}
    }
    
    public static void launchTwitter(int scene, int score, String title) {
    	ShareUtils.launchTwitter(activity, scene, score, title);
    }
    
    public static void shareToSNS(int score, String title) {
    	ShareUtils.shareToSNS(activity, score, title);
    }
    
	// 自社広告
	public static void genuineAdPreparation() {
		HouseAdHelper.genuineAdPreparation(activity);
	}

	public static void showGenuineAd(int bannerId) {
		HouseAdHelper.showGenuineAd(activity, bannerId);
	}

	// FelloのLocalNotification
	public static void showFelloLocalNotification(String message, int interval, String appID) {
		FelloHelper.showFelloLocalNotification(message,interval, appID);
	}

	// FelloのLocalNotificationのキャンセル
	public static void cancelFelloLocalNotification(String appID) {
		FelloHelper.cancelFelloLocalNotification(appID);
	}

	// Flurryにゲーム回数を報告する
	public static void reportGameCountToFlurry(int gameCount) {
		FlurryHelper.reportGameCountToFlurry(gameCount);
	}

	// Flurryにイベントを報告する
	public static void reportFlurryWithEvent(String event) {
		FlurryHelper.reportFlurryWithEvent(event);
	}

	// ランキングを表示する
	public static void rankingLeaderBoard(final int mode) {
		// The flag in the private "Lobi" preferences defaults to true, so the first call shows a
		// notice dialog instead of the leaderboard.
		final SharedPreferences sharedPreferences = activity.getSharedPreferences("Lobi",Context.MODE_PRIVATE);
		boolean showLobiDialogAgain = sharedPreferences.getBoolean("showLobiDialogAgain", true);
		if(showLobiDialogAgain){
			// The views are built inside runOnUiThread because Android needs view work done on the
			// UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final Dialog dialog = new Dialog(activity);
					dialog.setTitle(null);

					LinearLayout ll = new LinearLayout(activity);
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.setPadding(10, 10, 10, 10);

					TextView tv = new TextView(activity);
					tv.setText(activity.getResources().getString(R.string.kayac_message));
					tv.setMinimumWidth(250);
					tv.setPadding(10, 0, 10, 10);
					ll.addView(tv);

					Button okButton = new Button(activity);
					okButton.setText(activity.getResources().getString(R.string.kayac_button_ok));
					okButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping OK opens the leaderboard and clears the flag, so later calls
							// skip the dialog. Closing the dialog any other way leaves the flag
							// set.
							LobiRankingHelper.rankingLeaderBoard(activity, mode);

							SharedPreferences.Editor editor = sharedPreferences.edit();
							if( editor != null ) {
								editor.putBoolean("showLobiDialogAgain", false);
								// commit writes synchronously on the UI thread before the dialog
								// closes.
								editor.commit();
							}

							dialog.dismiss();
						}
					});
					ll.addView(okButton);

					dialog.setContentView(ll);

					dialog.show();
				}
			});
		}else{
			LobiRankingHelper.rankingLeaderBoard(activity, mode);
		}
	}

	// ランキングにスコアをサブミットする
	public static void rankingReportScore(int score, int mode) {
		LobiRankingHelper.rankingReportScore(activity, score, mode);
	}

	// スプラッシュ広告を出す
	public static void showExitAd() {
		SplashAdManager.showExitAd(activity);
	}

	// 途中オプティナル広告を出す
	public static void showOptionalAdRank() {
		SplashAdManager.showOptionalAdRank(activity);
	}

	// オプティナル広告を出す
	public static void showOptionalAd(int num) {
		SplashAdManager.showOptionalAd(activity, num);
	}

	// iMobileの途中オプティナル広告を表示する
	public static void showIMobileOptionalAd() {
		SplashAdManager.showIMobileOptionalAd(activity);
	}

	// iMobileのオプティナル広告を表示する
	public static void showIMobileExitAd() {
		SplashAdManager.showIMobileExitAd(activity);
	}

	// iMobileのテキスト広告を表示する
	public static void showIMobileTextAd() {
		SplashAdManager.showImobileTextAd(activity);
	}

	// レビューを求めるダイアログを表示する
	public static void showReviewPopup() {
		// Uses me directly, which is the same object stored in activity by onCreate.
		RateApp.showRateDialog(me);
	}

	// レビューページを開く
	public static void showReview() {
		RateApp.rate(me);
	}

	public static void showWallAd() {
		Log.d(TAG, "showWallAd");
		String owAppliPromotion = CheckSplThirdkindJson.getOwApplipromotion();
		String owImobile = CheckSplThirdkindJson.getOwImobile();

		// A value of "100" for owApplipromotion forces showAppliPromotion. Otherwise "100" for
		// owImobile forces showIMobileWallAd. Otherwise nextInt(10) picks 0..9: 0, 2, 4, 6 and 8
		// (half the cases) choose showAppliPromotion, and odd numbers choose showIMobileWallAd.
		// For example, 4 picks showAppliPromotion.
		if(owAppliPromotion.equals("100")){
			showAppliPromotion();
		}else if(owImobile.equals("100")){
			showIMobileWallAd();
		}else{
			Random rn = new Random();
			int num = rn.nextInt(10);
			if(num % 2 == 0){
				showAppliPromotion();
			}else{
				showIMobileWallAd();
			}
		}
	}

	public static void showAppliPromotion() {
		AMoAdHelper.showAppliPromotion(activity);
	}

	public static void showAdcropsWallAd() {
		AdCropsHelper.showAd(activity);
	}

	public static void showIMobileWallAd() {
		IMobileHelper.showWallAd(activity);
	}
}
