/*
 * Drives the forgot-password flow between a view and an interactor. validateEmail checks the input
 * and, when it passes, starts the request with this object as the callback. The two callbacks then
 * turn the outcome into view calls. Every entry point first returns quietly if the view is null.
 * The interactor is created in the constructor, so no other request path can be supplied from
 * outside.
 */
package com.hp.latextogo.forgotpassword;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hp.utilities.EmailUtils;

import java.io.UnsupportedEncodingException;

public class ForgotPasswordPresenterImpl implements ForgotPasswordPresenter, OnForgotPasswordRequestFinishedListener {

    private ForgotPasswordView mForgotPasswordView;
    private ForgotPasswordInteractor mInteractor;

    /**
     * Constructor to initialize the reference of ForgotPasswordView
     *
     * @param mForgotPasswordView : ForgotPasswordView reference
     */
    public ForgotPasswordPresenterImpl(ForgotPasswordView mForgotPasswordView) {
        this.mForgotPasswordView = mForgotPasswordView;
        this.mInteractor = new ForgotPasswordInteractorImpl();
    }

    @Override
    public void validateEmail(String emailId) {
        if (mForgotPasswordView == null) {
            return;
        }
        // Null and empty input both give validateMessage(3) and stop. A non-empty but malformed
        // address gives validateMessage(4) below.
        if (emailId == null || (emailId.isEmpty())) {
            mForgotPasswordView.validateMessage(3);
            return;
        }
        // Email validation
        if (EmailUtils.isEmailValid(emailId)) {
            mForgotPasswordView.onValidationSuccessful();
            mForgotPasswordView.showProgress();
            if (mInteractor == null) {
                return;
            }
            // Passing this as the listener routes the result back to onSuccess or
            // onForgotPasswordVolleyError.
            mInteractor.sendForgotPasswordRequest(emailId, this);
        } else {
            mForgotPasswordView.validateMessage(4);
        }
    }

    @Override
    public void onForgotPasswordVolleyError(VolleyError error) {
        if (mForgotPasswordView == null) {
            return;
        }
        // Progress is hidden first for every error, including ones that match none of the checks
        // below. For example, the error ForgotPasswordManager builds for a non-SUCCESS result has
        // no networkResponse, so only the spinner stops.
        mForgotPasswordView.hideProgress();
        if (error instanceof TimeoutError) {
            // Timeout dialog
            mForgotPasswordView.displayTimeoutDialog();
        } else if (error instanceof ServerError) {
            // A ServerError that carries a response is left to the status-code checks below, so a
            // 500 is not reported twice.
            if (error != null && error.networkResponse == null) {
                mForgotPasswordView.showServerErrorDialog();
            }
        } else if (error instanceof NetworkError) {
            mForgotPasswordView.showFirewallDialog();
        }

        // Status codes are checked regardless of the error type. A ServerError carrying 503
        // reaches only the maintenance dialog, because the type branch above skipped it.
        if (error != null && error.networkResponse != null) {
            if (error.networkResponse.statusCode == 500) {
                mForgotPasswordView.showServerErrorDialog();
            }

            if (error.networkResponse.statusCode == 503) {
                mForgotPasswordView.showServerMaintenanceDialog();
            }

            if (error.networkResponse.statusCode == 404) {
                try {
                    // A 404 body is decoded as UTF-8 and parsed as an Error. A non-empty error
                    // code gives validateMessage(2). A null object, a null or empty code, or
                    // malformed JSON gives validateMessage(1). A missing body becomes an empty
                    // string instead of a null dereference.
                    String error_str = error.networkResponse.data == null ? "" : new String(error.networkResponse.data, "utf-8");
                    Gson gson = new Gson();
                    com.hp.models.network.Error signupError = gson.fromJson(error_str, com.hp.models.network.Error.class);
                    if (signupError != null) {
                        if (signupError.getErrorCode() != null) {
                            if (!signupError.getErrorCode().isEmpty()) {
                                mForgotPasswordView.validateMessage(2);
                            } else {
                                mForgotPasswordView.validateMessage(1);
                            }
                        } else {
                            mForgotPasswordView.validateMessage(1);
                        }

                    } else {
                        mForgotPasswordView.validateMessage(1);
                    }
                } catch (UnsupportedEncodingException e1) {
                    // Couldn't properly decode data to string
                    e1.printStackTrace();
                } catch (JsonParseException e2) {
                    e2.printStackTrace();
                    mForgotPasswordView.validateMessage(1);
                }

            }
        }
    }

    @Override
    public void onSuccess() {
        if (mForgotPasswordView == null) {
            return;
        }
        // Progress is hidden before navigating, so it is not left showing over the next screen.
        mForgotPasswordView.hideProgress();
        mForgotPasswordView.navigateToInstructionScreen();
    }
}
