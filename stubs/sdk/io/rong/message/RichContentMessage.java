// Stand-in for the RongCloud IM message types: a rich message; the app reads only its extra.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
	private final String extra;

	public RichContentMessage(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(extra);
	}
}
