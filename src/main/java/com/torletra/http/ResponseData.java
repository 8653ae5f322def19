/*
 * Callback contract that delivers an integer code and a message.
 */
package com.torletra.http;

public interface ResponseData {
	public void getResponseData(int code, String message); 
}
