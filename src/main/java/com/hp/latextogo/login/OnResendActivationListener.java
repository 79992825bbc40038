/*
 * Callbacks reporting whether an activation mail resend request succeeded or failed.
 */
package com.hp.latextogo.login;

import com.android.volley.VolleyError;

public interface OnResendActivationListener {
  void onResendFailure(VolleyError volleyError);

  void onResendSuccess();
}
