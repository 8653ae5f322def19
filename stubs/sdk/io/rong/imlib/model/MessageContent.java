// Stand-in for the RongCloud IMLib: the body of a chat message; it can travel in an Intent.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}
}
