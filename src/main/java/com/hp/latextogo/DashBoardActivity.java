/*
 * Drives the printer dashboard: a sliding left pane lists the account's printers, and a right-pane
 * fragment shows details for the printer at sCurrentIndex. Selecting a printer, a connectivity
 * change, a push broadcast or a poll that reports changes calls fetchPrinterList. Its response is
 * parsed on a background task, which then chains into getPrinterDetails for the selected index,
 * and PrinterDetailAsyncTask hands that result to the detail fragment. Static fields (printer
 * list, index, notification map, timers) hold the shared state, and the retained data fragment and
 * preferences mirror it so it survives recreation. Each list and detail request has a 60 second
 * watchdog timer, and most failures fall back to the last index that loaded successfully.
 */
package com.hp.latextogo;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hp.adapters.PrinterListAdapter;
import com.hp.fragments.DashBoardDataFragment;
import com.hp.fragments.GeneralDialogFragment;
import com.hp.fragments.NetworkAlertDialogFragment;
import com.hp.fragments.PrinterDetailFragment;
import com.hp.helper.FirewallHelper;
import com.hp.helper.LocaleHelper;
import com.hp.helper.OnSwipeTouchListener;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.PrinterDetailParsingTask;
import com.hp.models.MainPrinterMenuModel;
import com.hp.models.PrinterModel;
import com.hp.models.PushNotificationModel;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.NotificationBadgeUtils;
import com.hp.utilities.ProgressDialogUtility;
import com.hp.utilities.TypefaceApplication;
import com.hp.views.CircularProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for general alert buttons, the network dialog, the detail fragment's refresh request and
 * the firewall probe result; most of these callbacks either retry fetchPrinterList or revert the
 * selection through selectLastIndex.
 */
public class DashBoardActivity extends BaseActivity implements GeneralDialogFragment.GeneralAlertListener,
		NetworkAlertDialogFragment.DialogListener, PrinterDetailFragment.Callback, FirewallHelper.FirewallInterface {

	/**
	 * Maps a notification id to a model whose obtained flag tells the detail pane to mark that
	 * printer. Both receivers and the last-update poll fill it, and detail updates read it; being
	 * static, entries outlive the activity for as long as the process lives.
	 */
	public static HashMap<String, PushNotificationModel> sNotificationHashMap;

	/**
	 * Flag for menu is displayed or not!!!
	 */
	public static boolean mAlreadyShowing = false;

	/**
	 * Alert results keyed by string!!!
	 */
	public static HashMap<String, String> sAlertArray;

	/**
	 * Alert response!!!
	 */
	public static String sAlertResponse;

	/**
	 * Index for printer selected!!!
	 */
	public static int sCurrentIndex = 0;

	/**
	 * Array list to store the obtained printers for the user.
	 */
	public static ArrayList<PrinterModel> sPrinterModelArray;

	/**
	 * Log tag!!!
	 */
	private static final String TAG = DashBoardActivity.class.getSimpleName();

	/**
	 * Printer membership id from notification
	 */
	public static String mPrinterMemberShipId = "";

	/**
	 * Front panel message!!!
	 */
	public static String sFrontPanelMessage = "";

	/**
	 * True once showProgress has really shown the dialog. onPause leaves it true so onResume can
	 * reshow the dialog; only dismissProgressDialog and PrinterDetailAsyncTask clear it.
	 */
	private static boolean sIsProgressDialogActive;

	private Button mAddPrinter;

	private DashBoardDataFragment mDashBoardDataFragment;

	private ImageView mHandle;

	private TextView mHeaderSettingsText;

	/**
	 * Last connectivity state seen. When it goes from false to true, mReceiver reloads the list
	 * and restarts the poll timer.
	 */
	private boolean mIsConnectedToInternet;

	private LocaleHelper mLocaleHelper;

	private String mNotificationId;

	/**
	 * OPENING/CLOSING OF THE SLIDING MENU!!!
	 */
	private OnSwipeTouchListener mOnSwipeTouchListener;

	/**
	 * Set when the user leaves the screen and never reset here; while true, mReceiver skips the
	 * reload that a saved-index mismatch would otherwise cause.
	 */
	private boolean mOnUserLeaveHint;

	private PrinterDetailFragment mPrinterDetailFragment;

	private CircularProgressDialog mProgressDialog;

	/**
	 * The bundle given to onCreate, null on a first launch. Later code writes current_index into
	 * this same object and mReceiver compares against it, so it works as an in-memory copy of the
	 * last selected index.
	 */
	private Bundle mSavedInstanceBundle;

	private Button mListAutoScrollButton;

	/**
	 * LIST PRINTER AND HANDLE LIST VIEW CLICK!!!!
	 */
	private ListView mPrinterListView;

	/**
	 * INITIALIZE THE VIEWS FOR LEFT AND RIGHT PANEL SLIDING!!!!!!!
	 */
	private RelativeLayout mLeftPaneContainer;

	private FrameLayout mRightPaneContainer;

	/**
	 * MAIN PRINTER MENU MODEL AND PRINTER LIST ADAPTER TO SHOW THE LIST!
	 */
	private MainPrinterMenuModel mPrinterMenuModel;

	private PrinterListAdapter mListAdapter;

	/**
	 * Printer detail url, ID is replaced by the printer id!!!
	 */
	private String rawUrl = "https://printfleet.example/api/v1/printers/ID/data";

	/**
	 * Watchdog for the current detail request; either response callback cancels it, or its own
	 * task fires after 60 seconds.
	 */
	private static Timer sPrinterDetailTimer;

	/**
	 * Repeating five-minute poll of getLastUpdateTime. onResume creates it only when null,
	 * mReceiver cancels any old one before making a new one, and onPause cancels and nulls it.
	 */
	private static Timer sTimer;

	/**
	 * Watchdog for the current list request; fetchPrinterList cancels any earlier one before
	 * scheduling a new one.
	 */
	private static Timer sPrinterListTimer;

	private Typeface mHpSimplifiedBold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSavedInstanceBundle = savedInstanceState;
		setContentView(R.layout.activity_printer_detail_slide);
		// init must run first: it finds the views and resets sPrinterModelArray, which
		// readSavedInstanceBundle and initializeDataFragment then use or replace.
		init();
		// Restores sCurrentIndex and the menu state on recreation; does nothing when the bundle is
		// null.
		readSavedInstanceBundle(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		initializePrinterDetailFragment(fragmentManager);
		// Runs after the detail fragment exists; on recreation it puts the list stored in
		// onDestroy back over the empty list init made.
		initializeDataFragment(fragmentManager);
		// Writes the last printer position read from preferences back through
		// setLastPrinterPositionIndex, so both preference values start out equal.
		PreferenceHelper.setLastPrinterPositionIndex(PreferenceHelper.getLastPrinterPosition());
	}

	/**
	 * Initialize fragment to store data!!
	 * 
	 * @param fragmentManager
	 */
	private void initializeDataFragment(FragmentManager fragmentManager) {
		// A fragment with this tag is found only when the activity is being recreated; it holds
		// what onDestroy stored into it.
		mDashBoardDataFragment = (DashBoardDataFragment) fragmentManager.findFragmentByTag("dashboarddatafragment");
		if (mDashBoardDataFragment == null) {
			mDashBoardDataFragment = new DashBoardDataFragment();
			fragmentManager.beginTransaction().add(mDashBoardDataFragment, "dashboarddatafragment").commit();
		} else {
			sPrinterModelArray = mDashBoardDataFragment.getData();
			mPrinterMenuModel = mDashBoardDataFragment.getDashBaordData();
			// No detail model was kept, so the list is reloaded, which in turn reloads the
			// details.
			if (mPrinterMenuModel == null) {
				fetchPrinterList();
			}
			// The adapter is built from the activity alone (no list argument), then the restored
			// index is checked.
			mListAdapter = new PrinterListAdapter(this);
			mPrinterListView.setAdapter(mListAdapter);
			mPrinterListView.setItemChecked(sCurrentIndex, true);
		}
	}

	/**
	 * Add the printer detail fragment to the right pane container!!!
	 * 
	 * @param fragmentManager
	 */
	private void initializePrinterDetailFragment(FragmentManager fragmentManager) {
		// Reuses the detail fragment the fragment manager restored on recreation, so a second copy
		// is not added to the right pane.
		mPrinterDetailFragment = (PrinterDetailFragment) fragmentManager.findFragmentByTag("right_pane_fragment");
		if (mPrinterDetailFragment == null) {
			mPrinterDetailFragment = new PrinterDetailFragment();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.right_pane_container, mPrinterDetailFragment, "right_pane_fragment");
			fragmentTransaction.commit();
		}
	}

	/**
	 * Read saved instance bundle!!!!
	 * 
	 * @param savedInstanceState
	 */
	private void readSavedInstanceBundle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Present only if the device was online during onSaveInstanceState; otherwise getInt
			// yields 0.
			sCurrentIndex = savedInstanceState.getInt("current_index");
			// onSaveInstanceState always writes MENU_VISIBLE, so this Boolean is present in
			// bundles it produced.
			if ((Boolean) savedInstanceState.get("MENU_VISIBLE")) {
				openSlidingMenu();
			} else if (mPrinterListView != null) {
				// Posted so the scroll happens after the list has been laid out.
				mPrinterListView.post(new Runnable() {
					public void run() {
						mPrinterListView.smoothScrollToPosition(sCurrentIndex);
					}
				});
			}
		}
	}

	/**
	 * Animate view for left and vertical menu!!!
	 * 
	 * @param right
	 * @param v
	 */
	private void animateView(float right, View v) {
		// Animates translationX to an absolute offset, so repeated opens or closes end at the same
		// place instead of adding up.
		ObjectAnimator mover = ObjectAnimator.ofFloat(v, "translationX", right);
		mover.setDuration(500);
		mover.start();
	}

	/**
	 * Close sliding menu!!
	 */
	private void closeSlidingMenu() {
		mHandle.setBackgroundResource(R.drawable.open);
		// Cleared before anything else so swipe, back and item-click handling see the menu as
		// closed.
		mAlreadyShowing = false;
		int left_pane_close_offset = (int) getResources().getDimension(R.dimen.left_pane_close_offset);
		int right_pane_close_offset = (int) getResources().getDimension(R.dimen.right_pane_close_offset);
		animateView(left_pane_close_offset, mLeftPaneContainer);
		animateView(right_pane_close_offset, mRightPaneContainer);
		mAddPrinter.setBackgroundColor(getResources().getColor(R.color.dark_grey));
		mAddPrinter.setVisibility(View.GONE);
		// The auto-scroll arrow belongs to the open list; openSlidingMenu recomputes it through
		// downArrowVisiblilty.
		mListAutoScrollButton.setVisibility(View.GONE);
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}

	}

	private void dismissNetworkDialog() {
		// Looks the network alert up by the same tag showNetworkDialog uses; if none is found
		// there is nothing to dismiss.
		NetworkAlertDialogFragment network = (NetworkAlertDialogFragment) getSupportFragmentManager().findFragmentByTag(
				"network_dialog_alert");
		if (network != null) {
			network.dismiss();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// The gesture detector sees every touch first, so a swipe anywhere opens or closes the
		// menu. super still passes the event to the views, but the value returned is the
		// detector's result, not the views'.
		boolean obtainedResult = mOnSwipeTouchListener.getGestureDetector().onTouchEvent(me);
		super.dispatchTouchEvent(me);
		return obtainedResult;
	}

	@Override
	public void doRefresh(boolean isRefresh) {
		// Only a true request from the detail fragment refreshes; when offline it shows the
		// network alert instead of sending a request.
		if (isRefresh) {
			if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
				fetchPrinterList();
			} else {
				showNetworkDialog("network_dialog_alert");
			}
		}
	}

	/**
	 * Get height of each list item & Hide / Show down array if list items
	 * greater than visible height!!!
	 */
	private void downArrowVisiblilty() {
		if (mPrinterListView != null) {
			// Posted so getChildCount and getHeight reflect a completed layout.
			mPrinterListView.post(new Runnable() {
				public void run() {
					final ListAdapter adapter = mPrinterListView.getAdapter();
					if (adapter != null && adapter.getCount() > 0) {
						// Inflates row 0 unattached and measures it with unspecified size to get
						// one row's natural height.
						View mView = adapter.getView(0, null, mPrinterListView);
						mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
								View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
						final int listItemHeight = mView.getMeasuredHeight();
						// Counts only rows currently laid out as children, not the adapter's full
						// count.
						final int visibleCount = mPrinterListView.getChildCount();
						runOnUiThread(new Runnable() {
							public void run() {
								// Example: 6 children of 120 px make 720, against a 600 px list
								// height, so the arrow shows; 4 such children make 480 and it
								// hides.
								if ((visibleCount * listItemHeight) > mPrinterListView.getHeight()) {
									mListAutoScrollButton.setVisibility(View.VISIBLE);
								} else {
									mListAutoScrollButton.setVisibility(View.GONE);
								}
							}
						});
					}
				}

			});
		}
	}

	/**
	 * Fetch printer list!!!
	 */
	private void fetchPrinterList() {
		// The literal word token in the path is replaced by the account id. This is a local
		// variable, separate from the rawUrl field used for details.
		String rawUrl = "https://printfleet.example/api/v1/accounts/token/printers";
		String token = PreferenceHelper.getAccountId();
		String printerFetchUrl = rawUrl.replace("token", token);
		// When offline, no request is made and the network alert is shown instead.
		if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
			// The spinner stays up until a callback, the watchdog or the later detail load
			// dismisses it.
			showProgress();
			String tag_json_array = "printer_list_json_array";
			final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(printerFetchUrl,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							// A reply arrived, so the watchdog must not fire its slow-network
							// alert.
							if (sPrinterListTimer != null) {
								sPrinterListTimer.cancel();
								sPrinterListTimer.purge();
							}
							dismissProgressDialog();
							// Parsing continues on a background task and ends by requesting
							// details for sCurrentIndex.
							parsePrinterListingResponse(response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (sPrinterListTimer != null) {
								sPrinterListTimer.cancel();
								sPrinterListTimer.purge();
							}
							LoggerGeneral.showLogger(TAG, "Response received in error  " + error,
									"DEBUG");
							dismissProgressDialog();
							// The checks below are separate ifs, not a chain. A refused connection
							// shows the server alert and reverts the selection to the last
							// successful index.
							if (error != null && error.getMessage() != null
									&& error.getMessage().contains("java.net.ConnectException")) {
								DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_error_header), getString(R.string.server_error), false);
								selectLastIndex();
							}
							// An SSL handshake failure starts the firewall probe, whose answer
							// comes back through networkConnected.
							if (error != null && error.getMessage() != null && error.getMessage().contains("javax.net.ssl.SSLHandshakeException")) {
							    new FirewallHelper(DashBoardActivity.this).checkFirewallConnectivity();
							    selectLastIndex();
							}
							// 503 means maintenance; the selection is not reverted here.
							if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 503) {
								DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_maintenance_header), getString(R.string.server_maintenance_description), false);
							}
							// A timeout with no HTTP response gets the same slow-connection alert
							// that the watchdog shows.
							if (error.networkResponse == null && error.getClass().equals(TimeoutError.class)) {
								DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.weak_internet_connection),
										getString(R.string.network_connection_slow), true);
							}
						}
					}) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Every request uses the shared headers, so the authorization token goes with
					// it.
					return DashBoardActivity.this.getHeaders();
				}

				@Override
				protected Map<String, String> getParams() {
					// No body parameters; the request is a plain GET by URL.
					Map<String, String> params = null;
					return params;
				}

				@Override
				protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
					return super.parseNetworkResponse(response);
				}
			};
			// Caching is off, so each fetch reflects the server's current list.
			jsonArrayRequest.setShouldCache(false);
			// A 60000 ms timeout, zero retries and zero backoff multiplier mean one attempt per
			// fetch, matched by the 60 second watchdog below.
			jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
			ApplicationController.getInstance().addToRequestQueue(jsonArrayRequest, tag_json_array);
			// Cancels the watchdog of an earlier fetch that is still pending, so only the newest
			// one can fire.
			if (sPrinterListTimer != null) {
				sPrinterListTimer.cancel();
				sPrinterListTimer.purge();
			}
			sPrinterListTimer = new Timer();
			// If no callback cancels this timer within 60 seconds, it cancels the request itself.
			// Back on the main thread, it then reverts the selection and warns of a slow
			// connection.
			sPrinterListTimer.schedule(new TimerTask() {
				public void run() {
					if (sPrinterListTimer != null) {
						sPrinterListTimer.cancel();
						sPrinterListTimer.purge();
						// Volley delivers no listener callbacks for a cancelled request, so the
						// runnable below gives the user feedback instead.
						jsonArrayRequest.cancel();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// mProgressDialog is null after onDestroy, so a timer that fires
								// after the activity is gone shows nothing.
								if (mProgressDialog != null) {
									LoggerGeneral.showLogger(TAG, "Cancel progress timer fetch",
											"DEBUG");
									dismissProgressDialog();
									selectLastIndex();
									DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.weak_internet_connection),
											getString(R.string.network_connection_slow), true);
								}
							}
						});
					}
				}
			}, 60000L);
		} else {
			showNetworkDialog("network_dialog_alert");
		}
	}

	/**
	 * Get current index for printer (index in list to show an alert).
	 * 
	 * @param printerMemberShipId
	 * @return
	 */
	private int getCurrentIndex(String printerMemberShipId) {

		// This returns -1 when the list is empty or no printer matches. Ids are compared
		// case-insensitively.
		if (sPrinterModelArray != null && sPrinterModelArray.size() > 0) {
			for (int printerCounter = 0; printerCounter < sPrinterModelArray.size(); printerCounter++) {
				PrinterModel model = sPrinterModelArray.get(printerCounter);
				LoggerGeneral.showLogger(TAG, "Printer id in for loop" + model.getPrinterId() + "]",
						"DEBUG");
				// Compared against the membership id carried by a notification launch; a null
				// argument never matches.
				if (model.getPrinterId().equalsIgnoreCase(printerMemberShipId)) {
					LoggerGeneral.showLogger(TAG, "Current printer notification index is [" + printerCounter + "]",
							"DEBUG");
					return printerCounter;
				}
				LoggerGeneral.showLogger(TAG, "No printer id in array", "DEBUG");
			}
		}
		return -1;
	}

	/**
	 * Method to get the last update time of the printers!!!
	 */
	private void getLastUpdateTime() {
		// Skipped when offline; the repeating timer tries again at its next tick.
		if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
			String token = PreferenceHelper.getAccountId();
			// The stored update time goes into the query, and parseLastUpdateResponse overwrites
			// it with the server's newer value.
			String lastUpdate = PreferenceHelper.getLastUpdate();
			LoggerGeneral.showLogger(TAG, "Old update time is  [" + lastUpdate + "]", "DEBUG");
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append("https://printfleet.example/api/v1/accounts/last_printer_update");
			// Example: token abc and time 123 give ?token=abc&old_update_time=123, plus
			// &printer_ids=n1,n2 once printers are loaded.
			urlBuilder.append("?token=" + token + "&old_update_time=" + lastUpdate);
			if (sPrinterModelArray != null && sPrinterModelArray.size() > 0) {
				urlBuilder.append("&printer_ids=" + getPrinterIds());
			}
			LoggerGeneral.showLogger(TAG, "Url obtained is " + urlBuilder.toString(), "DEBUG");
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, urlBuilder.toString(), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LoggerGeneral.showLogger(TAG, "Last update response is " + response,
									"DEBUG");
							parseLastUpdateResponse(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Errors are only logged; the next poll tick retries.
							if (error != null) {
								LoggerGeneral.showLogger(TAG,
										"Last update error response  is " + error.getMessage(),
										"DEBUG");
							}
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return DashBoardActivity.this.getHeaders();
				}

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = null;
					return params;
				}
			};
			jsonObjReq.setShouldCache(false);
			// Added to the queue with no tag and no watchdog, so a failed poll shows nothing to
			// the user.
			ApplicationController.getInstance().getRequestQueue().add(jsonObjReq);
		}
	}

	/**
	 * Obtain printer details from the server!!!!
	 * 
	 * @param printer_id
	 */
	private void getPrinterDetails(final String printer_id) {
		LoggerGeneral.showLogger(TAG, "printer details  counter", "DEBUG");
		showProgress();
		// Redraws the list so the new selection shows while the details load; the arrow check
		// matters only when the menu is open.
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
			if (mAlreadyShowing) {
				downArrowVisiblilty();
			}
		}
		// Replaces the literal ID in rawUrl with the printer id; id 42 gives a path ending
		// printers/42/data.
		String url = rawUrl.replace("ID", printer_id);
		LoggerGeneral.showLogger(TAG, "Detaill url is " + url, "DEBUG");
		final JsonObjectRequest printerDetailRequest = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The watchdog is cancelled before parsing, so a slow parse cannot be
						// reported as a slow network.
						if (sPrinterDetailTimer != null) {
							sPrinterDetailTimer.cancel();
							sPrinterDetailTimer.purge();
						}
						dismissProgressDialog();
						LoggerGeneral.showLogger(TAG, "Response for printer details is " + response,
								"DEBUG");
						parsePrinterDetailResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LoggerGeneral.showLogger(TAG, "Response for error getPrinteris " + error,
								"DEBUG");
						if (sPrinterDetailTimer != null) {
							sPrinterDetailTimer.cancel();
							sPrinterDetailTimer.purge();
						}
						dismissProgressDialog();
						if (error != null && error.getMessage() != null
								&& error.getMessage().contains("java.net.ConnectException")) {
							DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_error_header), getString(R.string.server_error), false);
							selectLastIndex();
						}
						
						if (error != null && error.getMessage() != null && error.getMessage().contains("javax.net.ssl.SSLHandshakeException")) {                      
						    new FirewallHelper(DashBoardActivity.this).checkFirewallConnectivity();
						    selectLastIndex();
						}
						
						if (error != null && error.networkResponse != null
								&& error.networkResponse.statusCode == 503) {
							DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_maintenance_header),
									getString(R.string.server_maintenance_description), false);
						}
						if (error != null && error.networkResponse == null
								&& error.getClass().equals(TimeoutError.class)) {
							DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.weak_internet_connection),
									getString(R.string.network_connection_slow), true);
						}

						// 500 means no data for this printer; the dialog's OK reverts to the last
						// successful index and reloads the list.
						if (error != null && error.networkResponse != null
								&& error.networkResponse.statusCode == 500) {
							LoggerGeneral.showLogger(TAG, "Status code 500", "DEBUG");
							showPrinterDataNotAvailableDialog();
						}
						// 404 records the failed index as the last position, then falls back to
						// the last successful index without reloading or redrawing the list.
						if (error != null && error.networkResponse != null
								&& error.networkResponse.statusCode == 404) {
							LoggerGeneral.showLogger(TAG, "Debugging error code ", "INFO");
							PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
							if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()
									&& mSavedInstanceBundle != null) {
								mSavedInstanceBundle.putInt("current_index", sCurrentIndex);
							}
							sCurrentIndex = PreferenceHelper.getLastSuccessfullIndex();
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return DashBoardActivity.this.getHeaders();
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = null;
				return params;
			}
		};
		printerDetailRequest.setShouldCache(false);
		// Same single-attempt, 60 second policy as the list request.
		printerDetailRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
		ApplicationController.getInstance().getRequestQueue().add(printerDetailRequest);
		// Watchdog paired with this request: after 60 seconds it cancels the request, reverts the
		// selection and shows the slow-connection alert.
		sPrinterDetailTimer = new Timer();
		sPrinterDetailTimer.schedule(new TimerTask() {
			public void run() {
				if (sPrinterDetailTimer != null) {
					sPrinterDetailTimer.cancel();
					sPrinterDetailTimer.purge();
					printerDetailRequest.cancel();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mProgressDialog != null) {
								LoggerGeneral.showLogger(TAG, "Cancel progress timer getprinter",
										"DEBUG");
								dismissProgressDialog();
								selectLastIndex();
								DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.weak_internet_connection),
										getString(R.string.network_connection_slow), true);
							}
						}
					});
				}
			}
		}, 60000L);
	}

	/**
	 * Comma separated notification ids of all printers
	 * 
	 * @return
	 */
	private String getPrinterIds() {
		// Stays null when no printers are loaded; getLastUpdateTime calls this only when the list
		// is non-empty.
		String patternString = null;
		ArrayList<String> notificationArrayList = new ArrayList<String>();
		if (sPrinterModelArray != null && sPrinterModelArray.size() > 0) {
			for (int counter = 0; counter < sPrinterModelArray.size(); counter++) {
				notificationArrayList.add(sPrinterModelArray.get(counter).getNotificationId());
			}
			// List toString gives [a, b, c]; removing whitespace and brackets leaves a,b,c.
			// Whitespace inside an id is removed too, and a null id appears as the text null.
			patternString = notificationArrayList.toString().replaceAll("[\\s\\[\\]]", "");
		}
		LoggerGeneral.showLogger(TAG, "Printer ids in getPrinter ids is [" + patternString + "]",
				"DEBUG");
		return patternString;
	}

	/**
	 * Initialize views and components!!!
	 */
	private void init() {
		// Marks that the dashboard was reached; reset to false when the account turns out to have
		// no printers.
		PreferenceHelper.setDashboardSeen(true);
		// Always starts empty here; initializeDataFragment may then replace it with the list
		// onDestroy stored.
		sPrinterModelArray = new ArrayList<PrinterModel>();
		mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
		// The same utility hands the dialog back again in dismissProgressDialog.
		mProgressDialog = ProgressDialogUtility.getDialog(this);
		// The static maps are created once per process and kept across recreations.
		if (sNotificationHashMap == null) {
			sNotificationHashMap = new HashMap<String, PushNotificationModel>();
		}
		if (sAlertArray == null) {
			sAlertArray = new HashMap<String, String>();
		}
		// Records only true here; mReceiver updates it when connectivity changes.
		if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
			mIsConnectedToInternet = true;
		}
		mHpSimplifiedBold = TypefaceApplication.getmHpSimplifiedBold();
		mHeaderSettingsText = (TextView) findViewById(R.id.header_settings_text);
		mHeaderSettingsText.setTypeface(mHpSimplifiedBold);
		mListAutoScrollButton = (Button) findViewById(R.id.list_auto_scroll_button);
		mAddPrinter = (Button) findViewById(R.id.add_printer);
		mAddPrinter.setTypeface(mHpSimplifiedBold);
		mLeftPaneContainer = (RelativeLayout) findViewById(R.id.left_pane_container);
		mRightPaneContainer = (FrameLayout) findViewById(R.id.right_pane_container);
		mPrinterListView = (ListView) findViewById(R.id.printer_list);
		mPrinterListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mHandle = (ImageView) findViewById(R.id.handle);
		// Margins are set after layout through post. The left pane shifts left by its offset and
		// the right pane right by its own, and the open and close translations apply on top of
		// these positions.
		mLeftPaneContainer.post(new Runnable() {
			public void run() {
				int xOffset = (int) getResources().getDimension(R.dimen.left_pane_offset);
				RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mLeftPaneContainer
						.getLayoutParams();
				rlParams.setMargins(xOffset * -1, 0, xOffset, 0);
				mLeftPaneContainer.setLayoutParams(rlParams);
			}
		});
		mRightPaneContainer.post(new Runnable() {
			public void run() {
				int xOffset = (int) getResources().getDimension(R.dimen.right_pane_offset);
				RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mRightPaneContainer
						.getLayoutParams();
				rlParams.setMargins(xOffset, 0, 0, 0);
				mRightPaneContainer.setLayoutParams(rlParams);
			}
		});
		// Only horizontal swipes act: right opens the menu and left closes it, each only when the
		// menu is in the opposite state.
		mOnSwipeTouchListener = new OnSwipeTouchListener(this) {
			public void onSwipeTop() {
			}

			public void onSwipeRight() {
				if (!mAlreadyShowing) {
					openSlidingMenu();
				}
			}

			public void onSwipeLeft() {
				if (mAlreadyShowing) {
					closeSlidingMenu();
				}
			}

			public void onSwipeBottom() {
			}

		};
		mPrinterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// The tapped position becomes the selection before any request, so a failure can
				// revert it through selectLastIndex.
				sCurrentIndex = index;
				if (mAlreadyShowing) {
					closeSlidingMenu();
				}
				if (mSavedInstanceBundle != null
						&& ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
					mSavedInstanceBundle.putInt("current_index", sCurrentIndex);
				}
				PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
				if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
					// Pops every back-stack entry, including any detail pages opened on top,
					// before reloading.
					getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					// Reloads the list; its onPostExecute then loads details for the new
					// sCurrentIndex.
					fetchPrinterList();
				} else {
					closeSlidingMenu();
					showNetworkDialog("network_dialog_alert");
				}
			}
		});
		// sCurrentIndex is static and may still hold the value from a previous instance.
		mPrinterListView.setItemChecked(sCurrentIndex, true);
		mAddPrinter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent activationIntent = new Intent(DashBoardActivity.this, ActivationCodeActivity.class);
				// Passes the current selection to the activation screen; hide_cancel false keeps
				// its cancel option, unlike the no-printers path.
				activationIntent.putExtra("list_item_position", sCurrentIndex);
				activationIntent.putExtra("hide_cancel", false);
				startActivity(activationIntent);
			}
		});
		mListAutoScrollButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls to one row past the last visible position, so each tap moves the list
				// down.
				int lastPosition = mPrinterListView.getLastVisiblePosition();
				LoggerGeneral.showLogger(TAG, "Last position " + lastPosition, "INFO");
				mPrinterListView.smoothScrollToPosition(lastPosition + 1);
			}
		});
	}

	/**
	 * Toggles the menu from a view click.
	 */
	public void menu(View v) {
		if (!mAlreadyShowing) {
			openSlidingMenu();
		} else {
			closeSlidingMenu();
		}
	}

	@Override
	public void onBackPressed() {
		if (mAlreadyShowing) {
			closeSlidingMenu();
		} else {
			// With the menu closed, Back sends the task to the background instead of finishing, so
			// the dashboard and its static state stay.
			moveTaskToBack(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerGeneral.showLogger(TAG, "onDestroy", "DEBUG");
		// Hands the list and detail model to the data fragment so initializeDataFragment can
		// restore them on recreation.
		mDashBoardDataFragment.setData(sPrinterModelArray);
		mDashBoardDataFragment.setDashBoardData(mPrinterMenuModel);
		// The field is dropped after dismissing; the watchdog runnables test it for null.
		mProgressDialog.dismiss();
		mProgressDialog = null;
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		// A negative answer on the network alert gives up the new selection, restoring the last
		// successful index in the list, the static field and the preference.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("network_dialog_alert");
		if (prev != null) {
			NetworkAlertDialogFragment df = (NetworkAlertDialogFragment) prev;
			df.dismiss();
		}
		mPrinterListView.setItemChecked(PreferenceHelper.getLastSuccessfullIndex(), true);
		sCurrentIndex = PreferenceHelper.getLastSuccessfullIndex();
		PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		// A positive answer retries when online; otherwise the alert is shown again.
		dialog.dismiss();
		if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
			LoggerGeneral.showLogger(TAG, "onDialogPositiveClick", "INFO");
			fetchPrinterList();
		}else{
			showNetworkDialog("network_dialog_alert");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LoggerGeneral.showLogger(TAG, "onPause", "DEBUG");
		// The dialog is dismissed but the flag is set true again, so onResume shows it when the
		// screen returns.
		if (mProgressDialog != null && sIsProgressDialogActive) {
			try {                    
			    mProgressDialog.dismiss();                    
			    sIsProgressDialogActive = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
		mOnUserLeaveHint = true;
		// Both receivers are registered in onResume, so each pause must unregister them to keep
		// the pairs balanced.
		unregisterReceiver(mReceiver);
		unregisterReceiver(mNotificationReceiver);
		// Stopped and nulled so onResume starts a fresh poll.
		if (sTimer != null) {
			sTimer.cancel();
			sTimer.purge();
			sTimer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoggerGeneral.showLogger(TAG, "onResume language ", "DEBUG");
		// Each return to the screen asks the server to clear the badge and removes status-bar
		// notifications locally.
		clearBadgeCount();
		NotificationBadgeUtils.clearAllStatusBarNotification(this);
		if (mProgressDialog != null && sIsProgressDialogActive) {
			LoggerGeneral.showLogger(TAG, "onResume show Progress", "DEBUG");
			try {
			    mProgressDialog.show();    
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
		if (sTimer == null) {
			LoggerGeneral.showLogger(TAG, "Timer null", "DEBUG");
			sTimer = new Timer();
			// Runs at once (delay 0), then every 300000 ms, which is five minutes. The task runs
			// on the timer thread and switches to the main thread for the request.
			sTimer.schedule(new TimerTask() {
				public void run() {
					if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getLastUpdateTime();
							}
						});
					}
				}
			}, 0, 300000L);
		}
		// Registered on every resume. CONNECTIVITY_ACTION is a sticky broadcast, so mReceiver runs
		// at once with the current state, and that is what triggers the first list fetch.
		registerReceiver(mNotificationReceiver, new IntentFilter("GCMMessageReceived"));
		registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// After a language change, redraws the detail pane from the current model; the
		// notification flag comes from the selected printer's entry in sNotificationHashMap and is
		// false if there is none.
		if (mLocaleHelper.isRefreshNecessary()) {
			LoggerGeneral.showLogger(TAG, "Locale refresh needed", "DEBUG");
			PushNotificationModel model = null;
			if (sPrinterModelArray != null && sPrinterModelArray.size() > 0) {
				if (sPrinterModelArray != null && sCurrentIndex < sPrinterModelArray.size()) {
					if (sNotificationHashMap.containsKey(sPrinterModelArray.get(sCurrentIndex).getNotificationId())) {
						model = sNotificationHashMap
								.get(sPrinterModelArray.get(sCurrentIndex).getNotificationId());
					}
				}
			}
			boolean isNotificationPresent = false;
			if (model != null) {
				isNotificationPresent = model.isNotificationObtained();
			}
			mPrinterDetailFragment.updateUI(mPrinterMenuModel, isNotificationPresent);
		} else {
			LoggerGeneral.showLogger(TAG, "Locale refresh not needed", "DEBUG");
		}
		// Takes the current helper so the next resume compares against this locale.
		mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Always saved; readSavedInstanceBundle unboxes it without a null check.
		outState.putBoolean("MENU_VISIBLE", mAlreadyShowing);
		// The index is saved only when online, so a recreation after saving offline restores 0.
		if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
			LoggerGeneral.showLogger(TAG, "onSaveInstanceState current index is " + sCurrentIndex,
					"DEBUG");
			outState.putInt("current_index", sCurrentIndex);
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Going home or switching tasks also saves the index and sets mOnUserLeaveHint.
		PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
		mOnUserLeaveHint = true;
	}

	/**
	 * Open sliding menu to select printers!!!!
	 */
	private void openSlidingMenu() {
		mHandle.setBackgroundResource(R.drawable.close);
		// Set early so swipe, back and item-click handling see the menu as open.
		mAlreadyShowing = true;
		int leftPaneOpenOffset = (int) getResources().getDimension(R.dimen.left_pane_open_offset);
		int rightPaneOpenOffset = (int) getResources().getDimension(R.dimen.right_pane_open_offset);
		animateView(leftPaneOpenOffset, mLeftPaneContainer);
		animateView(rightPaneOpenOffset, mRightPaneContainer);
		mAddPrinter.setBackgroundColor(getResources().getColor(R.color.button_slide));

		mAddPrinter.setText(getString(R.string.add_printer));
		mAddPrinter.setVisibility(View.VISIBLE);
		// Recomputed on each open, since the list may have changed.
		downArrowVisiblilty();
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
		// Brings the selected printer into view.
		mPrinterListView.smoothScrollToPosition(sCurrentIndex);
	}

	/**
	 * @param response
	 */
	protected void parseLastUpdateResponse(JSONObject response) {
		try {
			// Requires result SUCCESS (in any case) and an update_time; otherwise nothing is
			// stored or fetched.
			if (response != null && response.has("result") && response.getString("result").equalsIgnoreCase("SUCCESS")
					&& response.has("update_time")) {
				LoggerGeneral.showLogger(TAG, "Latest update time is" + response.getString("update_time"), "DEBUG");
				// Saved before the ids are read, so the next poll sends this newer time.
				PreferenceHelper.putLastUpdate(response.getString("update_time"));
				LoggerGeneral.showLogger(TAG, "Update time latest is [" + PreferenceHelper.getLastUpdate() + "]",
						"DEBUG");
				if (response.has("notifications_ids")) {
					JSONArray notificationArray = response.getJSONArray("notifications_ids");
					LoggerGeneral
							.showLogger(TAG, "Notification array obtainrd is " + notificationArray, "DEBUG");
					if (notificationArray != null && notificationArray.length() > 0) {
						for (int notificationCounter = 0; notificationCounter < notificationArray.length(); notificationCounter++) {
							// An id of 0 resets the selection to the first printer instead of
							// creating a map entry.
							if (notificationArray.getString(notificationCounter).equalsIgnoreCase("0")) {
								sCurrentIndex = 0;
							} else {
								LoggerGeneral.showLogger(TAG, "Id is 0", "DEBUG");
								PushNotificationModel notificationModel = new PushNotificationModel();
								notificationModel.setNotificationId(notificationArray.getString(notificationCounter));
								notificationModel.setNotificationObtained(true);
								// Marks the id so the detail pane shows a notification for the
								// printer whose notification_id matches it.
								sNotificationHashMap.put(notificationArray.getString(notificationCounter),
										notificationModel);
							}
						}
						LoggerGeneral.showLogger(TAG, "Notification array length not zero", "DEBUG");
						// Any non-empty array reloads the list once after the loop; for example,
						// ["0","n7"] sets index 0, marks n7, then fetches.
						fetchPrinterList();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parse response for printer details!!!
	 * 
	 * @param response
	 */
	private void parsePrinterDetailResponse(JSONObject response) {
		// Each response gets a fresh model for the background task to fill; onPostExecute then
		// reads the field, which holds the newest one.
		if (response != null) {
			mPrinterMenuModel = new MainPrinterMenuModel();
			new PrinterDetailAsyncTask(mPrinterMenuModel).execute(response);
		}
	}

	/**
	 * Parse printer listing response to display all the printers associated!
	 * 
	 * @param response
	 */
	private synchronized void parsePrinterListingResponse(final JSONArray response) {
		// The existing list is emptied on the main thread before the background parse fills it
		// again.
		if (sPrinterModelArray != null) {
			sPrinterModelArray.clear();
		} else {
			sPrinterModelArray = new ArrayList<PrinterModel>();
			sPrinterModelArray.clear();
		}
		AsyncTask<Void, Void, Void> mBackgroundPrinterListTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (response != null) {
					LoggerGeneral.showLogger(TAG, "Fetch printer list response is " + String.valueOf(response),
							"DEBUG");
					// Each element becomes a PrinterModel with only the keys that are present set;
					// an element that is not an object throws and is skipped.
					for (int printerCounter = 0; printerCounter < response.length(); printerCounter++) {
						try {
							JSONObject printerDetailJsonObject = response.getJSONObject(printerCounter);
							if (printerDetailJsonObject != null) {
								final PrinterModel model = new PrinterModel();
								if (printerDetailJsonObject.has("id")) {
									model.setPrinterId(printerDetailJsonObject.getString("id"));
								}
								if (printerDetailJsonObject.has("name")) {
									model.setPrinterModelName(printerDetailJsonObject
											.getString("name"));
								}
								if (printerDetailJsonObject.has("status")) {
									model.setPrinterStatus(printerDetailJsonObject.getString("status"));
								}
								if (printerDetailJsonObject.has("notification_id")) {
									model.setNotificationId(printerDetailJsonObject
											.getString("notification_id"));
								}
								// Adds are posted to the main thread instead of changing the
								// shared list from the worker, and contains relies on
								// PrinterModel's equals to drop duplicates. Each post is queued
								// before doInBackground returns, so it runs before onPostExecute.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!sPrinterModelArray.contains(model)) {
											sPrinterModelArray.add(model);
										}
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					return null;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				dismissProgressDialog();
				// Stores the new list in the data fragment for a later recreation.
				mDashBoardDataFragment.setData(sPrinterModelArray);
				LoggerGeneral.showLogger(TAG, "Printer Details fetched and printer member ship id is ["
						+ mPrinterMemberShipId + "]", "INFO");
				if (sPrinterModelArray != null && sPrinterModelArray.size() > 0) {
					// If activity is called from notification
					if (mPrinterMemberShipId != null && !mPrinterMemberShipId.isEmpty()) {
						// Selects the printer whose id matches the membership id, then clears the
						// id so later reloads keep the user's choice. Without a match the id is
						// kept for the next reload.
						if (getCurrentIndex(mPrinterMemberShipId) != -1) {
							sCurrentIndex = getCurrentIndex(mPrinterMemberShipId);
							mPrinterMemberShipId = "";
						} else {
							LoggerGeneral.showLogger(TAG, "Printer idex = -1", "DEBUG");
						}
					}
					// An index past the end, for example 5 after the list shrank to 3, skips the
					// details without resetting the index.
					if (sPrinterModelArray != null && sCurrentIndex < sPrinterModelArray.size()) {
						showProgress();
						if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
							// Chains into the detail request for the selected printer.
							getPrinterDetails(sPrinterModelArray.get(sCurrentIndex).getPrinterId());
						} else {
							dismissProgressDialog();
						}
					}
				} else {
					// An account with no printers goes to activation with back and cancel hidden,
					// and this screen finishes.
					LoggerGeneral.showLogger(TAG, "Activation intent start", "DEBUG");
					PreferenceHelper.setDashboardSeen(false);
					Intent activationList = new Intent(DashBoardActivity.this, ActivationCodeActivity.class);
					activationList.putExtra("HIDE_BACK_BUTTON", true);
					activationList.putExtra("hide_cancel", true);
					startActivity(activationList);
					finish();
				}
			}
		};
		mBackgroundPrinterListTask.execute();
	}

	/**
	 * Launch the settings screen
	 * 
	 * @param v
	 */
	public void settings(View v) {
		Intent settingsIntent = new Intent(this, SettingsActivity.class);
		startActivity(settingsIntent);
	}

	private void showNetworkDialog(String dialogTag) {
		// If a fragment already has this tag, the current network alert is dismissed and a new one
		// shown. Any tag other than network_dialog_alert shows the general no-internet alert
		// instead.
		Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag(dialogTag);
		if (dialogFragment == null) {
			if (dialogTag.equalsIgnoreCase("network_dialog_alert")) {
				NetworkAlertDialogFragment network = NetworkAlertDialogFragment
						.newInstance(getString(R.string.internet_message));
				network.show(getSupportFragmentManager(), "network_dialog_alert");
				// Not cancelable, so the user has to answer through onDialogPositiveClick or
				// onDialogNegativeClick.
				network.setCancelable(false);
			} else {
				DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection),
						getString(R.string.internet_message), false);
			}
		} else {
			Fragment dialog = getSupportFragmentManager().findFragmentByTag("network_dialog_alert");
			if (dialog != null) {
				DialogFragment df = (DialogFragment) dialog;
				df.dismiss();
			}
			if (dialogTag.equalsIgnoreCase("network_dialog_alert")) {
				NetworkAlertDialogFragment network = NetworkAlertDialogFragment
						.newInstance(getString(R.string.internet_message));
				network.show(getSupportFragmentManager(), "network_dialog_alert");
				network.setCancelable(false);
			} else {
				DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection),
						getString(R.string.internet_message), false);
			}
		}
	}

	/**
	 * Tell the user that the printer data is not available!!!
	 */
	private void showPrinterDataNotAvailableDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getResources().getString(R.string.printer_data_not_available));
		alertDialogBuilder.setMessage(getResources().getString(R.string.printer_data_current_not_available))
				.setCancelable(false).setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// OK stores the failed index, falls back to the last successful one and
						// reloads the list, which then reloads details for that index.
						PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
						if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()
								&& mSavedInstanceBundle != null) {
							mSavedInstanceBundle.putInt("current_index", sCurrentIndex);
						}
						sCurrentIndex = PreferenceHelper.getLastSuccessfullIndex();
						fetchPrinterList();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	private void clearBadgeCount() {
		if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
			String url = "https://printfleet.example/api/v1/accounts/:id/clear_badge_count";
			// Example: account id 7 and device id d1 give a path ending
			// accounts/7/clear_badge_count?device_id=d1.
			url = new StringBuilder(String.valueOf(url.replace(":id", PreferenceHelper.getAccountId())))
					.append("?device_id=").append(DeviceUtils.getUniqueDeviceId(this)).toString();
			LoggerGeneral.showLogger(TAG, "Clear badge count url is [" + url + "]", "DEBUG");
			JsonObjectRequest clearNotificationBadgeRequest = new JsonObjectRequest(Method.GET, url, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LoggerGeneral.showLogger(TAG, "Clear badge count response is " + response,
									"DEBUG");
							// The local badge is cleared only after the server replies
							// successfully; errors are only logged.
							NotificationBadgeUtils.clearBadge(DashBoardActivity.this);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LoggerGeneral.showLogger(TAG, "Clear badge onErrorResponse ", "DEBUG");
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return DashBoardActivity.this.getHeaders();
				}

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = null;
					return params;
				}
			};
			clearNotificationBadgeRequest.setShouldCache(false);
			ApplicationController.getInstance().getRequestQueue().add(clearNotificationBadgeRequest);
		}
	}

	// General alert dialog callbacks
	@Override
	public void onNegativeClick(DialogFragment dialog) {
		// Dismisses and reverts to the last successful printer.
		dialog.dismiss();
		selectLastIndex();
	}

	@Override
	public void onPositiveClick(DialogFragment dialog) {
		dialog.dismiss();
		// Retry: saves the attempted index into the in-memory bundle, then reloads using the last
		// successful index.
		if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet() && mSavedInstanceBundle != null) {
			mSavedInstanceBundle.putInt("current_index", sCurrentIndex);
		}
		sCurrentIndex = PreferenceHelper.getLastSuccessfullIndex();
		fetchPrinterList();
	}

	// For firewall exception
	@Override
	public void networkConnected(boolean isNetworkConnected) {
		// A failed firewall probe while the device still reports connectivity shows the general
		// no-internet alert, because this tag is not network_dialog_alert.
		if (!isNetworkConnected && ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
			showNetworkDialog("");
		}
	}

	@Override
	public void onNeutralClick(DialogFragment dialog) {
		// The neutral button reverts the selection without reloading.
		selectLastIndex();
	}

	/**
	 * Select last printer index!!!!
	 */
	private void selectLastIndex() {
		// Records the attempted index first, then overwrites the preference with the last
		// successful one. Tapping row 4 after row 2 last loaded leaves the list, sCurrentIndex and
		// the preference all at 2.
		PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
		mPrinterListView.setItemChecked(PreferenceHelper.getLastSuccessfullIndex(), true);
		sCurrentIndex = PreferenceHelper.getLastSuccessfullIndex();
		PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Show the progress dialog and remember that it is active.
	 */
	private void showProgress() {
		try {
			if (mProgressDialog != null) {
			    mProgressDialog.show();
			    // The flag is set only if show took effect, so onResume does not try to reshow a
			    // dialog that never appeared.
			    if(mProgressDialog.isShowing()){
			        sIsProgressDialogActive = true;
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismissing progress dialog safely!!!
	 */
	private void dismissProgressDialog() {
		// Gets the dialog again from the utility, so a dismiss after onDestroy nulled the field
		// still has an instance; the flag is cleared even if dismiss throws.
		mProgressDialog = ProgressDialogUtility.getDialog(this);
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			} else {
				LoggerGeneral.showLogger(TAG, "Progress dialog instance null", "DEBUG");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sIsProgressDialogActive = false;
	}

	/**
	 * Get headers for API!!!!
	 * 
	 * @return
	 */
	private Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-agent", "fibonacci_android_mobile_application");
		// The Authorization header is added only when a token is stored; the user agent is always
		// sent.
		if (!PreferenceHelper.getAuthorizationToken().isEmpty()) {
			headers.put("Authorization", "Token token=" + PreferenceHelper.getAuthorizationToken());
		}
		LoggerGeneral.showLogger(TAG, "Headers is " + headers.keySet(), "DEBUG");
		return headers;
	}

	/**
	 * A push broadcast clears the badge, marks its notification id in the map and reloads the list
	 * so the detail pane can show the marker.
	 */
	private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			clearBadgeCount();
			mNotificationId = intent.getExtras().getString("notification");
			PushNotificationModel notificationModel = new PushNotificationModel();
			notificationModel.setNotificationId(mNotificationId);
			notificationModel.setNotificationObtained(true);
			sNotificationHashMap.put(mNotificationId, notificationModel);
			fetchPrinterList();
		}
	};

	/**
	 * Runs on each connectivity change and once at registration. When online it closes the network
	 * alert and decides whether to reload; when offline it drops the spinner and shows the alert.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
				dismissNetworkDialog();
				// A notification launch is handled once: the membership and notification ids are
				// stored, FROM_NOTIFICATION is set false on the intent, and the list reloads so
				// onPostExecute can select that printer.
				if (getIntent() != null && getIntent().getExtras() != null
						&& getIntent().getExtras().getBoolean("FROM_NOTIFICATION")) {
					mPrinterMemberShipId = getIntent().getExtras().getString("PRINTER_MEMBERSHIP_ID");
					mNotificationId = getIntent().getExtras().getString("notification");
					PushNotificationModel notificationModel = new PushNotificationModel();
					notificationModel.setNotificationId(mNotificationId);
					notificationModel.setNotificationObtained(true);
					sNotificationHashMap.put(mNotificationId, notificationModel);
					getIntent().putExtra("FROM_NOTIFICATION", false);
					fetchPrinterList();
				}
				// Resets the selection to the stored last position before deciding whether to
				// reload.
				sCurrentIndex = PreferenceHelper.getLastPrinterPosition();
				if (mSavedInstanceBundle != null) {
					// With a saved bundle, the list reloads when the index differs from the
					// bundle's and the user has not left, when the list is empty, or when coming
					// back online.
					if (sCurrentIndex != mSavedInstanceBundle.getInt("current_index") && !mOnUserLeaveHint) {
						fetchPrinterList();
					} else if (sPrinterModelArray != null && sPrinterModelArray.size() == 0) {
						fetchPrinterList();
					} else if (sCurrentIndex != PreferenceHelper.getLastPrinterPosition()) {
						fetchPrinterList();
					} else if (!mIsConnectedToInternet) {
						fetchPrinterList();
					}
				} else if (sPrinterModelArray != null && sPrinterModelArray.size() == 0) {
					fetchPrinterList();
				} else if (!mIsConnectedToInternet) {
					fetchPrinterList();
					// The poll timer is replaced so its first tick runs right after reconnecting.
					if (sTimer != null) {
						sTimer.cancel();
						sTimer.purge();
						sTimer = null;
					}
					if (sTimer == null) {
						sTimer = new Timer();
						sTimer.schedule(new TimerTask() {
							public void run() {
								if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											getLastUpdateTime();
										}
									});
								}
							}
						}, 0, 300000L);
					}
				}
				// Set after the checks, so only the first online broadcast after an offline one
				// counts as reconnecting.
				mIsConnectedToInternet = true;
			} else {
				// Offline: no spinner is left waiting on requests, and the non-cancelable network
				// alert appears.
				dismissProgressDialog();
				mIsConnectedToInternet = false;
				showNetworkDialog("network_dialog_alert");
			}
		}
	};

	/**
	 * Printer detail asynch task to show the data to the user at front page!
	 * 
	 */
	class PrinterDetailAsyncTask extends PrinterDetailParsingTask {

		/**
		 * Passes the model for the superclass to fill from the JSON given to execute.
		 */
		public PrinterDetailAsyncTask(MainPrinterMenuModel mPrinterMenuModel) {
			super(mPrinterMenuModel);
		}

		@Override
		protected void onPostExecute(Void result) {
			// The superclass finishes first; then the activity's mPrinterMenuModel field, not the
			// constructor argument, is stored and shown.
			super.onPostExecute(result);
			mDashBoardDataFragment.setDashBoardData(mPrinterMenuModel);
			// Nothing is shown when sCurrentIndex is past the end of the list.
			if (sPrinterModelArray != null && sCurrentIndex < sPrinterModelArray.size()) {
				if (sNotificationHashMap.containsKey(sPrinterModelArray.get(sCurrentIndex).getNotificationId())) {
					PushNotificationModel model = sNotificationHashMap.get(sPrinterModelArray.get(sCurrentIndex)
							.getNotificationId());
					// The notification marker shows only when the selected printer's notification
					// id has an entry with its flag set.
					mPrinterDetailFragment.updateUI(mPrinterMenuModel, model.isNotificationObtained());
				} else {
					mPrinterDetailFragment.updateUI(mPrinterMenuModel, false);
				}
				dismissProgressDialog();
				sIsProgressDialogActive = false;
				// The adapter is rebuilt after each detail load, then the selected row is checked
				// and scrolled into view.
				mListAdapter = new PrinterListAdapter(DashBoardActivity.this);
				mPrinterListView.setAdapter(mListAdapter);
				mPrinterListView.setItemChecked(sCurrentIndex, true);
				mPrinterListView.smoothScrollToPosition(sCurrentIndex);

			}
		}
	}
}
