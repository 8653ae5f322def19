/*
 * Declares a JsonPacket subtype that is built from an Android Context.
 */
package com.torletra.http.json;

import android.content.Context;

public class GetUserInfo extends JsonPacket {
	public static GetUserInfo getUserInfo;

	public GetUserInfo(Context context) {
		super(context);
	}

}
