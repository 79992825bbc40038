package com.hp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.hp.latextogo.R;

/**
 * Responsible to act as a helper class for HP Connected error responses
 * and get the error details from the {@link VolleyError} object after checking the error codes.
 *
 */
public class ErrorResponseHelper {
	
	/**
	 * HTTP status codes mapped to specific messages. Every other status gets the unknown-error
	 * text.
	 */
	private static final int PRINTER_NOT_ASSOCIATED = 405;
	private static final int INVALID_ACCOUNT_ID = 406;
	private static final int PRINTER_ALREDY_REGISTERED = 409;
	private static final int INVALID_SERIAL_PRODUCT_NO = 417;
	
	/**
	 * Method to check the {@link VolleyError} and get the error message after checking
	 * the error code.
	 * 
	 * @param context Current context of the class
	 * @param error The error response
	 * @return The error message
	 */
	
	public static String getErrorMessage(Context context, VolleyError error) {
		// Stays null when the error, its network response or the context is missing. This includes
		// failures that produced no HTTP response.
		String errorMessage = null;
		if (error != null && error.networkResponse != null && context != null) {
			switch (error.networkResponse.statusCode) {
				case PRINTER_NOT_ASSOCIATED:
					errorMessage = context.getString(R.string.printer_no_associated);
					break;
				case INVALID_ACCOUNT_ID:
					errorMessage = context.getString(R.string.invalid_account);
					break;
				case PRINTER_ALREDY_REGISTERED:
					errorMessage = context.getString(R.string.already_register_printer);
					break;
				case INVALID_SERIAL_PRODUCT_NO:
					errorMessage = context.getString(R.string.invalid_serial_no);
					break;
				// Any status not listed above, including success codes, gives the generic message.
				default:
					errorMessage = context.getString(R.string.unknown_error);
					break;
			}
		}
		return errorMessage;
	}
}
