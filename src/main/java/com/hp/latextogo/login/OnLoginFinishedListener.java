package com.hp.latextogo.login;

import com.android.volley.VolleyError;

/**
 * Login outcome callbacks. emailId is handed back so error handling can address that account.
 */
public interface OnLoginFinishedListener {
  /**
   * When the interactor is successfully obtained the API response it will notify this presenter
   */
  void onSuccess();

  /**
   * When the interactor receives any API call failure, this will notify the error result to presenter
   */
  void onLoginVolleyError(VolleyError volleyError, String emailId);

}
