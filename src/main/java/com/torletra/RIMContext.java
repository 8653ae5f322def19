/*
 * Holds one process-wide object that plugs app behaviour into the RongIM chat UI. Building it
 * registers a location provider, message and conversation-list click listeners and a user-info
 * provider with RongIM. Those inner objects later read the listener and provider fields set on the
 * same instance. Location requests store RongIM's callback here and open BDLocationActivity_, and
 * the callback stays reachable through getLastLocationCallback. Setters must be called on the
 * instance that is current after init, since a later init registers fresh listeners bound to an
 * empty instance.
 */
package com.torletra;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.torletra.activity.BDLocationActivity_;
import com.torletra.activity.PhotoActivity_;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;

public class RIMContext {
	private static final String TAG = RIMContext.class.getSimpleName();
	private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

	private static RIMContext mDemoContext;
	
	public Context mContext;


	/**
	 * 当前会话用户信息的提供者。
	 */

	/**
	 * 融云用户信息提供者。
	 */

	private ChatUserInfoProvider mUserInfoProvider;

	/**
	 * OnConversationClick 点击事件
	 */
	private OnConversationClickListener mOnConversationClickListener;


	/**
	 * Creates the instance lazily on first use. The constructor both assigns mDemoContext and
	 * registers the RongIM hooks, so the first call also changes RongIM's registered handlers.
	 */
	public static RIMContext getInstance() {
		if (mDemoContext == null) {
			mDemoContext = new RIMContext();
		}
		return mDemoContext;
	}

	public static void init(Context context) {
		// Always replaces the current instance and re-registers every RongIM hook. The context
		// argument is not used, and listeners or providers set on the old instance are dropped.
		mDemoContext = new RIMContext();
	}
	
	public void setOnConversationClickListener(OnConversationClickListener mOnConversationClickListener){
		this.mOnConversationClickListener = mOnConversationClickListener;
	}
	
	public void setChatUserInfoProvider(ChatUserInfoProvider mUserInfoProvider){
		this.mUserInfoProvider = mUserInfoProvider;
	}

	RIMContext() {
		// The field is assigned here too, so the instance becomes current even when built directly
		// through the package-private constructor.
		mDemoContext = this;
		// 设置位置信息提供者。
		RongIM.setLocationProvider(new LocationProvider());
		RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());
		RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
		RongIM.setUserInfoProvider(new MyUserInfoProvider(),true);
	}

	class LocationProvider implements RongIM.LocationProvider {
		/**
		 * 打开位置信息获取界面。
		 */
		@Override
		public void onStartLocation(Context context, LocationCallback callback) {
			// The callback is stored on whichever instance is current rather than on the enclosing
			// one, so it can be fetched through getInstance() later.
			RIMContext.getInstance().setLastLocationCallback(callback);
			Intent intent = new Intent(context, BDLocationActivity_.class);
			// NEW_TASK is needed because the context handed in by RongIM may not be an Activity,
			// and starting an activity from a non-Activity context requires it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 设置 RongIM 的消息点击事件监听器。
	 */
	private class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

		@Override
		public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
			return false;
		}

		@Override
		public boolean onMessageClick(Context context, View view, Message message) {
			Log.d(TAG, "onMessageClick");

			if (message.getContent() instanceof LocationMessage) {
				Intent intent = new Intent(context, BDLocationActivity_.class);
				intent.putExtra("location", message.getContent());
				context.startActivity(intent);
			} else if (message.getContent() instanceof RichContentMessage) {
				RichContentMessage mRichContentMessage = (RichContentMessage) message.getContent();
				Log.d("Begavior", "extra:" + mRichContentMessage.getExtra());
			} else if(message.getContent() instanceof ImageMessage){
				ImageMessage imageMessage = (ImageMessage)message.getContent();
				Intent intent = new Intent(context, PhotoActivity_.class);
				// Prefers the local copy of the image and falls back to the remote URI. The
				// thumbnail extra is added only when one exists.
				intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
				if (imageMessage.getThumUri() != null)
					intent.putExtra("thumbnail", imageMessage.getThumUri());
				
				context.startActivity(intent);
			}
			Log.d("Begavior", message.getObjectName() + ":" + message.getMessageId());
			// Returns false for every message type, including those just opened in a screen, so
			// the click is not reported as handled.
			return false;
		}

		@Override
		public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

			return false;
		}

		@Override
		public boolean onMessageLongClick(Context context, View view, Message message) {

			return false;
		}

	}


	
	/**
	 * 会话列表界面操作的监听器。
	 */
	private class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {
		/**
		 * 点击会话列表项，交给 OnConversationClickListener 处理。
		 */
		@Override
		public boolean onConversationClick(Context context, View view, UIConversation conversation) {

			String user = conversation.getConversationTargetId();
			String title = conversation.getUIConversationTitle();
			String type = conversation.getConversationType().toString();
			if(mOnConversationClickListener!= null){
				mOnConversationClickListener.onItemClick(user,title,type);
			}
			
			// Returns true whether or not mOnConversationClickListener is set.
			return true;
		}

		/**
		 * 长按会话列表项。
		 */
		@Override
		public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
			return false;
		}

	}
	
	/**
	 * 会话列表点击的回调。
	 */
	public interface OnConversationClickListener{
		public void onItemClick(String user,String title,String type);
	}
	
	public interface ChatUserInfoProvider{
		public UserInfo onGetUserInfo(String userid);
	}

	/**
	 * 设置用户信息提供者，供 RongIM 调用获取用户名称和头像信息。
	 */
	private class MyUserInfoProvider implements RongIM.UserInfoProvider {

		@Override
		public UserInfo getUserInfo(String userId) {
			if(mUserInfoProvider!=null)
				return mUserInfoProvider.onGetUserInfo(userId);
			// With no ChatUserInfoProvider set, RongIM receives null for every user id.
			return null;
		}
	}

	public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
		return mLastLocationCallback;
	}

	public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
		mLastLocationCallback = lastLocationCallback;
	}

}
