/*
 * Logs REST client failures at debug level, using the exception's text as the message.
 */
package com.torletra.http;

import android.util.Log;

import org.androidannotations.annotations.EBean;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.web.client.RestClientException;

@EBean
public class MyErrorHandler implements RestErrorHandler {

	@Override
	public void onRestClientExceptionThrown(NestedRuntimeException e) {
		Log.d("NestedRuntimeException ERROR: ", e.toString());
	}

	/**
	 * This does not implement RestErrorHandler, so a handler callback runs the
	 * NestedRuntimeException method above; this one runs only when called directly with a
	 * RestClientException-typed argument.
	 */
	public void onRestClientExceptionThrown(RestClientException e) {
		Log.d("RestClientException ERROR: ", e.toString());
	}

}
