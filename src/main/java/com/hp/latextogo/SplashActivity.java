/*
 * Decides where the app goes after the splash screen. onCreate picks a path from the stored GCM
 * registration token and app version. It either registers with GCM on a background task and then
 * sends the token to the server, or it posts a delayed move. moveToNextScreen then fetches the
 * account's printer models, opening the dashboard when any come back or the activation screen when
 * none do. Users without an account go to the login or intro-video screen instead. A static
 * progress dialog covers the fetch across lifecycle callbacks, and the intentFired flag keeps one
 * delayed move pending per activity.
 */
package com.hp.latextogo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.hp.fragments.NetworkAlertDialogFragment;
import com.hp.helper.PreferenceHelper;
import com.hp.models.PrinterModel;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.NotificationBadgeUtils;
import com.hp.views.CircularProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends FragmentActivity implements NetworkAlertDialogFragment.DialogListener {

	private static final String TAG = SplashActivity.class.getSimpleName();

	private String mClassName = SplashActivity.class.getSimpleName();
	private Context mContext;
	private GoogleCloudMessaging mGcm;
	private String mRegId;
	private Handler mHandler;
	private Intent mFireIntent;
	private ArrayList<PrinterModel> mPrinterModelArray;

	/**
	 * Set while the fetch dialog should be visible, so onResume can show it again after onPause
	 * hid it; cleared once the fetch gets any answer.
	 */
	private static boolean sIsProgressDialogActive;

	/**
	 * Delay in milliseconds before the splash moves on; 3000 holds the splash for three seconds.
	 */
	private int timer = 3000;
	/**
	 * Becomes true once setTimer has posted its move, so a second call in the same activity posts
	 * nothing.
	 */
	boolean intentFired;

	/**
	 * Static, so it outlives one activity instance; onDestroy dismisses and clears it, and
	 * onCreate builds a new non-cancelable one whenever it is null.
	 */
	private static CircularProgressDialog sProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LoggerGeneral.showLogger(TAG, "Current locale is " + Locale.getDefault(), "DEBUG");
        LoggerGeneral.showLogger(mClassName, "Splash screen on Create", "INFO");

		if (sProgressDialog == null) {
			sProgressDialog = new CircularProgressDialog(this);
			sProgressDialog.setCancelable(false);
		}

		LoggerGeneral.showLogger(mClassName, "Unique device id is " + DeviceUtils.getUniqueDeviceId(this), "INFO");
	    mPrinterModelArray = new ArrayList<PrinterModel>();
        // Seeds the unit preference from the locale unless the user has already changed it; a
        // country of "US" in any letter case gives true, any other country false.
        if(!PreferenceHelper.getUnitSystemChanged()){
            if(Locale.getDefault().getCountry().equalsIgnoreCase("US")){
                PreferenceHelper.setUnitPreference(true);
            }
            else {
                PreferenceHelper.setUnitPreference(false);
            }
        }
		PreferenceHelper.setApplicationInBackground(false);
		setContentView(R.layout.activity_splash);
		mContext = getApplicationContext();
		mRegId = PreferenceHelper.getDeviceRegistrationToken();
		if (savedInstanceState != null) {
            LoggerGeneral.showLogger(mClassName, "savedInstanceState != null Intent fired is" + intentFired, "INFO");
			// Restores the guard. It is saved as false because onDestroy drops the pending move, so
			// a recreated activity posts its own.
			intentFired = savedInstanceState.getBoolean("INTENT_FIRED");
		}
		// Three paths follow. With no stored token but an account id, registration always starts,
		// because getRegistrationId also finds no token. With neither, the splash just waits out
		// the timer. With a stored token, it is kept only if it was saved under the current app
		// version; otherwise the device registers again.
		if (mRegId.isEmpty() && PreferenceHelper.isAccountIdObtained()) {
			mRegId = getRegistrationId(this);
			if (mRegId.isEmpty()) {
				registerInBackground();
			}
		} else if (mRegId.isEmpty()) {
			setTimer();
		} else {
            LoggerGeneral.showLogger(mClassName, "App version changed", "DEBUG");
			mRegId = getRegistrationId(this);
			if (mRegId.isEmpty()) {
				registerInBackground();
			} else {
				setTimer();
			}
		}
	}

	/**
	 * Returns the stored token, or an empty string when none is stored or when the version code
	 * saved with it differs from the installed one; a token saved under version 5 is dropped after
	 * an update to 6, so the caller registers again.
	 */
	private String getRegistrationId(Context context) {
		String registrationId = PreferenceHelper.getDeviceRegistrationToken();
		if (registrationId.isEmpty()) {
            LoggerGeneral.showLogger(mClassName, "Registration not found.", "INFO");
			registrationId = "";
		} else {
			int registeredVersion = PreferenceHelper.getAppVersion();
			int currentVersion = getAppVersion(context);
			if (registeredVersion != currentVersion) {
	            LoggerGeneral.showLogger(mClassName, "App version changed.", "INFO");
				registrationId = "";
			}
		}

		return registrationId;
	}

	/**
	 * Anyone who has seen the dashboard or has an account id goes through the printer-model fetch.
	 * Others go straight to login when the launch intent carries a URI scheme or the terms were
	 * agreed, and to the intro video otherwise; the splash is finished so Back does not return to
	 * it.
	 */
	private void moveToNextScreen() {
		if (PreferenceHelper.isDashboardSeen()) {
			fetchPrinterList();
		} else if (PreferenceHelper.isAccountIdObtained()) {
			fetchPrinterList();
		} else {
			String scheme = "";
			if (getIntent().getData() != null) {
				Uri data = getIntent().getData();
				scheme = data.getScheme();
				LoggerGeneral.showLogger(mClassName, "Scheme obtained is " + scheme, "DEBUG");
			}
			if (!scheme.isEmpty()) {
				LoggerGeneral.showLogger(mClassName, "!scheme.isEmpty()" + scheme, "DEBUG");
				mFireIntent = new Intent(SplashActivity.this, LoginActivity.class);
			} else {
				LoggerGeneral.showLogger(mClassName, "!scheme.isEmpty() else" + scheme, "DEBUG");
				if (PreferenceHelper.getTermsAndConditionsAgreed()) {
					mFireIntent = new Intent(SplashActivity.this, LoginActivity.class);
				} else {
					mFireIntent = new Intent(SplashActivity.this, StartVideoActivity.class);
				}
			}
			startActivity(mFireIntent);
			mFireIntent = null;
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Cancels the pending delayed move so the next screen does not open after the user has
		// left the splash.
		super.onBackPressed();
		if (null != mHandler) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the shared dialog, which was built on this activity, so a later instance creates
		// its own; the pending move is removed so it cannot fire after the activity is gone.
		if (null != sProgressDialog) {
			if (sProgressDialog.isShowing()) {
				sProgressDialog.dismiss();
			}
			sProgressDialog = null;
		}
		if (null != mHandler) {
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandler = null;
		mFireIntent = null;

	}


	@Override
	protected void onPause() {
		super.onPause();
		// Hides the dialog while paused and records that it was up, so onResume shows it again.
		if (null != sProgressDialog && sProgressDialog.isShowing()) {
			sProgressDialog.dismiss();
			sIsProgressDialogActive = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        LoggerGeneral.showLogger(mClassName, "Splash onResume", "INFO");

		if (null != sProgressDialog && sIsProgressDialogActive) {
			sProgressDialog.show();
		}
		NotificationBadgeUtils.clearAllStatusBarNotification(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onDestroy drops the pending move, so a recreated activity must post its own.
		outState.putBoolean("INTENT_FIRED", false);
	}

	private void registerInBackground() {
		// Without a connection, registration is skipped and the splash just waits out the timer.
		if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String msg = "";
					// Tries until GCM hands out a registration id or registration fails
					while (mRegId.isEmpty()) {
                        LoggerGeneral.showLogger(mClassName, "On while", "DEBUG");
						if (mGcm == null) {
						mGcm = GoogleCloudMessaging.getInstance(mContext);
            }
                        LoggerGeneral.showLogger(mClassName, "Registration check", "DEBUG");
						try {
							mRegId = mGcm.register("YOUR_GCM_SENDER_ID");
						} catch (IOException e) {
							e.printStackTrace();
							// A failed request ends the loop with mRegId still empty rather than
							// retrying.
							break;
						}
                        LoggerGeneral.showLogger(mClassName, "Reg id obtained: " + !mRegId.isEmpty(), "DEBUG");
						msg = "Device registered, registration ID=" + mRegId;
					}
				return msg;
			}

				@Override
				protected void onPostExecute(String msg) {
                    LoggerGeneral.showLogger(mClassName, "Reistration id stored: " + !PreferenceHelper.getDeviceRegistrationToken().isEmpty(), "INFO");
					// Runs on the main thread after the loop ends; mRegId is empty if registration failed.
					storeRegistrationId(mContext, mRegId);
					sendRegistrationIdToBackend();
				}
			}.execute(null, null, null);
		} else {
			setTimer();
		}
    }

	/**
	 * PUTs the token and device id only when both an account id and a token exist, with the
	 * account id put in place of the account_id text in the URL (account id 42 gives
	 * .../accounts/42); otherwise it moves on at once.
	 */
	private void sendRegistrationIdToBackend() {
		String accountId = PreferenceHelper.getAccountId();

		if (!accountId.equalsIgnoreCase("") && !mRegId.isEmpty()) {
			String url = "https://printer-service.example/api/v1/accounts/account_id".replace("account_id", accountId);
			StringRequest putRequest = new StringRequest(Request.Method.PUT, url,

					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
                            LoggerGeneral.showLogger(mClassName, "Response is [" + response + "]", "DEBUG");
							// Any reply moves on, whatever its "result", as an error does.
							moveToNextScreen();
						}
					},

					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed PUT still lets the user continue.
							moveToNextScreen();
						}
					}
					) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("User-agent", "fibonacci_android_mobile_application");
					headers.put("OsVersion", DeviceUtils.getOsVersion());
					headers.put("ScreenSize", DeviceUtils.getScreeSize(SplashActivity.this));
					// The Authorization header is added only when an auth token is stored.
					if (!PreferenceHelper.getAuthorizationToken().isEmpty()) {
						headers.put("Authorization", "Token token=" + PreferenceHelper.getAuthorizationToken());
					}
					return headers;
				}

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("device_token", mRegId);
					params.put("device_id", DeviceUtils.getUniqueDeviceId(mContext));
					return params;
				}

			};
			// With caching off, Volley neither stores nor reuses this response.
			putRequest.setShouldCache(false);
			ApplicationController.getInstance().getRequestQueue().add(putRequest);
		} else {
			moveToNextScreen();
		}
	}

	private void setTimer() {
		// Makes sure only one delayed move is posted per activity.
		if (!intentFired) {
			intentFired = true;
			// The handler is kept in mHandler so onBackPressed and onDestroy can cancel the posted
			// move.
			mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
				moveToNextScreen();
			}
			}, timer);
		}
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param regId registration ID
	 */
	private void storeRegistrationId(Context context, String regId) {
		// The version code is saved with the token so getRegistrationId can discard the token
		// after an app update.
		final int appVersion = getAppVersion(context);
        LoggerGeneral.showLogger(mClassName, "Saving regId on app version " + appVersion, "INFO");
		PreferenceHelper.setDeviceRegistrationToken(regId);
		PreferenceHelper.setAppVersion(appVersion);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private void fetchPrinterList() {
		String url = "https://printer-service.example/api/v1/accounts/token/get_all_printer_models";
		// Puts the account id in place of the token segment; replace acts on every occurrence of
		// that text in the URL.
		url = url.replace("token", PreferenceHelper.getAccountId());

			// When the server cannot be reached, the user goes straight to the dashboard without
			// fetching.
			if (ApplicationController.getConnectionDetectorInstance().isFirewallAccessible()) {
			if (null != sProgressDialog) {
				sProgressDialog.show();
				sIsProgressDialogActive = true;
			}
			JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(url, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
						if (null != sProgressDialog && sProgressDialog.isShowing()) {
							sProgressDialog.dismiss();
						}
						sIsProgressDialogActive = false;
                    LoggerGeneral.showLogger(TAG, "Response received is success fetchprinters" + response, "INFO");
						// A reply without a models array dismisses the dialog but opens no screen.
						if (response.has("models")) {
						try {
							parseResponse(response.getJSONArray("models"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
                    }
					}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
                        LoggerGeneral.showLogger(TAG, "Response received is failure" + error, "INFO");
						if (error != null) {
						// Three failures open the dashboard: a timeout with no network response,
						// an error message containing java.net.ConnectException, or HTTP 503. Any
						// other error only dismisses the dialog.
						if (error.networkResponse == null && error.getClass().equals(TimeoutError.class)) {
                            LoggerGeneral.showLogger(TAG, "Timeout!!" + error, "INFO");
							showDashboardScreen();
						}
					}
                        if (error != null) {
						if (error.getMessage() != null) {
						if (error.getMessage().contains("java.net.ConnectException")) {
                            LoggerGeneral.showLogger(TAG, "java.net.ConnectException" + error, "INFO");
							showDashboardScreen();
						}
					}
                    }
						if (null != sProgressDialog && sProgressDialog.isShowing()) {
							sProgressDialog.dismiss();
						}
						sIsProgressDialogActive = false;
						if (null != error && null != error.networkResponse) {
							if (error.networkResponse.statusCode == 503) {
							showDashboardScreen();
						}
					}
					}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("User-agent", "fibonacci_android_mobile_application");
					if (!PreferenceHelper.getAuthorizationToken().isEmpty()) {
						headers.put("Authorization", "Token token=" + PreferenceHelper.getAuthorizationToken());
					}
					return headers;
				}

				@Override
				protected Map<String, String> getParams() {
					// The request is a GET with no body, so no params are supplied.
					Map<String, String> params = null;

					return params;
				}
            };
			jsonArrayRequest.setShouldCache(false);

			ApplicationController.getInstance().addToRequestQueue(jsonArrayRequest);
        } else {
			showDashboardScreen();
		}
	}

	/**
	 * Rebuilds mPrinterModelArray from the array's entries, read as strings; an entry that cannot
	 * be read that way still adds a model, just without its name set. Any model opens the
	 * dashboard, and an empty array opens the activation screen.
	 */
	private void parseResponse(JSONArray response) {
		if (mPrinterModelArray != null) {
			mPrinterModelArray.clear();
		}
		if (response != null) {
			for (int counter = 0; counter < response.length(); counter++) {
				PrinterModel model = new PrinterModel();
				try {
					model.setPrinterModelName(response.getString(counter));
				} catch (JSONException e) {
				e.printStackTrace();
				}
				mPrinterModelArray.add(model);
			}
		}
		if (mPrinterModelArray != null && mPrinterModelArray.size() > 0) {
            showDashboardScreen();
		} else {
            showActiviationScreen();
		}
    }

	/**
	 * Finishing here removes the splash from the back stack, so Back from the dashboard does not
	 * come back to it.
	 */
	private void showDashboardScreen() {
		Intent dashBoardIntent = new Intent(SplashActivity.this, DashBoardActivity.class);
		startActivity(dashBoardIntent);
		finish();
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		dismissNetworkDialog();
		showActiviationScreen();
    }

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		fetchPrinterList();
        }

	private void dismissNetworkDialog() {
		NetworkAlertDialogFragment network = (NetworkAlertDialogFragment) getSupportFragmentManager().findFragmentByTag(
				"network_dialog_alert");
		if (network != null) {
			network.dismiss();
		}
    }

	private void showActiviationScreen() {
		Intent activationIntent = new Intent(SplashActivity.this, ActivationCodeActivity.class);
		// Both extras are set to true before the activation screen starts, and the splash is
		// finished so it does not stay under it.
		activationIntent.putExtra("HIDE_BACK_BUTTON", true);
		activationIntent.putExtra("hide_cancel", true);
		startActivity(activationIntent);
		finish();

        }

}
