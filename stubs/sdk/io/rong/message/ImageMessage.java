// Stand-in for the RongCloud IM message types: a picture (thumbnail, local copy, remote copy).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
	private final Uri thumUri;
	private final Uri localUri;
	private final Uri remoteUri;

	public ImageMessage(Uri thumUri, Uri localUri, Uri remoteUri) {
		this.thumUri = thumUri;
		this.localUri = localUri;
		this.remoteUri = remoteUri;
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}

	/**
	 * There is no CREATOR here, unlike RongCloud's class, so a Parcel cannot rebuild this message.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Uri.writeToParcel(dest, thumUri);
		Uri.writeToParcel(dest, localUri);
		Uri.writeToParcel(dest, remoteUri);
	}
}
