package com.hp.latextogo.forgotpassword;

import com.hp.helper.UrlProvider;
import com.hp.utilities.Constants;

import java.util.HashMap;

public class ForgotPasswordInteractorImpl implements ForgotPasswordInteractor {
    @Override
    public void sendForgotPasswordRequest(String emailId, OnForgotPasswordRequestFinishedListener listener) {
        // With no listener there is nobody to report to, so no request is sent.
        if (listener == null) {
            return;
        }
        ForgotPasswordManager manager = ForgotPasswordManager.getInstance();
        manager.sendForgotPasswordRequest(UrlProvider.getUrl(Constants.RequestType.FORGOT_PASSWORD_URL), getRequestParameters(emailId), listener);
    }

    /**
     * Creating hash map for sending parameters in the forgot password api
     * @param emailId email id of the user
     * @return Hash map containing the request params w.r.t forgot password
     */
    private HashMap<String, String> getRequestParameters(String emailId) {
        // The server reads the address from the "email" key. A null emailId is stored as is.
        HashMap<String, String> requestParameters = new HashMap<>();
        requestParameters.put("email", emailId);
        return requestParameters;
    }
}
