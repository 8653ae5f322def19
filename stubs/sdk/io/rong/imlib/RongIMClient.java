// Stand-in for the RongCloud IMLib: the client behind RongIM; no messages arrive, so nothing is unread.
package io.rong.imlib;

public class RongIMClient {
	public interface ConnectCallback {
		void onTokenIncorrect();

		void onSuccess(String userId);

		void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
	}

	private int totalUnreadCount;

	public int getTotalUnreadCount() {
		return totalUnreadCount;
	}
}
