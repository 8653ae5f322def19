// Stand-in for the RongCloud IMKit: no chat server; connect checks the token, screens are recorded, not opened.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {
	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String msg);
		}
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationClick(Context context, View view, UIConversation conversation);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	private static RongIM instance;
	private static LocationProvider locationProvider;
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static ConversationListBehaviorListener conversationListBehaviorListener;
	private static UserInfoProvider userInfoProvider;
	private static boolean userInfoCached;

	private final RongIMClient client = new RongIMClient();
	private String currentUserId;
	private Conversation.ConversationType lastConversationType;
	private String lastTargetId;
	private String lastTitle;
	private int conversationListRequests;

	private RongIM() {
	}

	/**
	 * The context is ignored here, while RongCloud's init uses it to set up the SDK.
	 */
	public static synchronized void init(Context context) {
		if (instance == null)
			instance = new RongIM();
	}

	/** The instance, once init or connect has been called; null before. */
	public static synchronized RongIM getInstance() {
		return instance;
	}

	/**
	 * Reports on the main looper: onSuccess with the token as the user id for a non-empty token,
	 * onTokenIncorrect for an empty one.
	 */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		init(null);
		final RongIM im = instance;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Unlike RongCloud, which checks the token with its server and can report onError,
				// the only failure here is a null or empty token.
				if (token == null || token.isEmpty()) {
					im.currentUserId = null;
					callback.onTokenIncorrect();
				} else {
					im.currentUserId = token;
					callback.onSuccess(token);
				}
			}
		});
	}

	/** The user id of the last successful connect, or null. */
	public String getCurrentUserId() {
		return currentUserId;
	}

	public RongIMClient getRongIMClient() {
		return client;
	}

	public void startConversation(Context context, Conversation.ConversationType conversationType,
			String targetId, String title) {
		lastConversationType = conversationType;
		lastTargetId = targetId;
		lastTitle = title;
	}

	public void startConversationList(Context context) {
		conversationListRequests++;
	}

	/**
	 * This getter and the three below it have no RongCloud counterpart; they expose what
	 * startConversation and startConversationList recorded.
	 */
	public Conversation.ConversationType getLastConversationType() {
		return lastConversationType;
	}

	public String getLastTargetId() {
		return lastTargetId;
	}

	public String getLastTitle() {
		return lastTitle;
	}

	public int getConversationListRequests() {
		return conversationListRequests;
	}

	public static void setLocationProvider(LocationProvider provider) {
		locationProvider = provider;
	}

	public static LocationProvider getLocationProvider() {
		return locationProvider;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		conversationListBehaviorListener = listener;
	}

	public static ConversationListBehaviorListener getConversationListBehaviorListener() {
		return conversationListBehaviorListener;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		userInfoCached = isCacheUserInfo;
	}

	public static UserInfoProvider getUserInfoProvider() {
		return userInfoProvider;
	}

	public static boolean isUserInfoCached() {
		return userInfoCached;
	}
}
