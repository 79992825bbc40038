package com.hp.latextogo.signup;

import java.util.Map;

public class SignUpInteractorImpl implements SignUpInteractor
{
    @Override public void initiateSignUpRequest(String url, Map<String, String> signUpPostData,
            OnSignUpFinishedListener loginFinishedListener)
    {
        // Without a listener the request is not sent at all, since nothing could receive its
        // result.
        if(loginFinishedListener == null)
        {
            return;
        }
        SignUpManager.getInstance() //get sign up manager instance and initiate the sign up request
                .sendSignUpRequest(url, signUpPostData, loginFinishedListener);
    }
}
