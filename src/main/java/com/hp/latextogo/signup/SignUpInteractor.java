package com.hp.latextogo.signup;

import java.util.Map;

/**
 * Starts the sign up network call; results arrive on the given listener, not as a return value.
 */
public interface SignUpInteractor {

    /**
     * Initiates  sign up request. This callback is passed on to the model object
     *
     * @param url            URL to which request to be sent
     * @param signUpPostData Post data to be submitted to the server
     */
    void initiateSignUpRequest(String url, Map<String, String> signUpPostData,
            OnSignUpFinishedListener loginFinishedListener);
}
