package com.torletra.http.json;

import android.content.Context;

/**
 * Base class that keeps the Context it was given in a protected field for its subclasses.
 */
public class JsonPacket {

	protected Context context;

	public JsonPacket(Context context) {
		this.context = context;
	}
}
