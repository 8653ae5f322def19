/*
 * Connects to the RongIM chat service with a token read from prefs and reports the connect outcome
 * with a toast. It also offers buttons to reconnect, open the conversation list, or open a private
 * conversation. init runs after injection and reads the token, so it is set before initView calls
 * connect.
 */
package com.torletra.activity;

import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.http.MyRestClient;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.conversation_main)
public class ConversationMainActivity extends BaseActivity {

	@RestService
	MyRestClient myRestClient;

	@Pref
	MyPrefs_ myPrefs;

	private String token = "";
	private String user_id = "";

	@AfterInject
	protected void init() {
		token = myPrefs.ChatToken().get();
		user_id = myPrefs.ChatId().get();
	}

	@AfterViews
	protected void initView() {
		AnimationUtils.loadAnimation(this, R.anim.splash_loading);

		updateUI();
		connect();
	}

	@UiThread
	void updateUI() {

	}

	@Background
	public void loadCaptureData(String barcode) {

	}

	@Click(R.id.title_left_button)
	void back() {
		onBackPressed();
	}

	/**
	 * Retries connect with the same token read in init.
	 */
	@Click(R.id.conversation_connect)
	void chat_connect() {
		connect();
	}

	void connect() {
		// The callbacks only show a toast and store nothing, so the conversation buttons do not
		// check whether the connection succeeded.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				Toast.makeText(ConversationMainActivity.this, "connect onTokenIncorrect", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String s) {
				Toast.makeText(ConversationMainActivity.this, "connect onSuccess", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Toast.makeText(ConversationMainActivity.this, "connect onError", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Click(R.id.conversation_list)
	void conversationlist() {
		RongIM.getInstance().startConversationList(ConversationMainActivity.this);
	}

	@Click(R.id.conversation)
	void conversation() {
		// Opens a private conversation with a fixed target id and a fixed title.
		RongIM.getInstance()
				.startConversation(ConversationMainActivity.this,
						Conversation.ConversationType.PRIVATE,
						"demo_target_user", "聊天标题");
	}
}
