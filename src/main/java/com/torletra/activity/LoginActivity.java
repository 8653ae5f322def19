/*
 * Logs a buyer or a seller into the service. On success it stores the profile in preferences,
 * fetches a chat token, starts the IM service and returns RESULT_OK to the caller. login() checks
 * the input on the UI thread, then loginTask runs in the background. It gets a client id from
 * preferences or the hashed device id, an auth code from preferences or the server, and then an
 * access token. updateUI either shows the error or hands over to doLogin in the background.
 * Sellers are accepted as soon as the token arrives; buyers also need a buyer-info fetch to
 * succeed, with one token refresh when the server answers "token not exist". The fields username,
 * client_id, access_token and error_message carry state from the background steps to the later
 * ones.
 */
package com.torletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torletra.App;
import com.torletra.BaseActivity;
import com.torletra.IMServiceYB_;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.AccessToken;
import com.torletra.entity.AuthorizationCode;
import com.torletra.entity.ChatToken;
import com.torletra.entity.PostBuyerInfo;
import com.torletra.entity.RequestChatToken;
import com.torletra.entity.bean.AccessTokenRefreshRequest;
import com.torletra.entity.bean.AccessTokenRequest;
import com.torletra.entity.bean.Authorization;
import com.torletra.entity.bean.BuyerInfoRequest;
import com.torletra.http.MyRestClient;
import com.torletra.ui.WinToast;
import com.torletra.util.MD5Util;
import com.torletra.widgets.iosswitch.ShSwitchView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    private static final String Tag = "LoginActivity";

    @ViewById(R.id.register)
    TextView register;
    @ViewById(R.id.login_type)
    ShSwitchView login_type;
    @ViewById(R.id.loginaccount)
    EditText loginaccount;
    @ViewById(R.id.loginpassword)
    EditText loginpassword;
    @ViewById(R.id.login)
    Button loginBtn;

    @Pref
    MyPrefs_ myPrefs;

    @RestService
    MyRestClient myRestClient;

    private String username;
    private String password;
    private String client_id;
    private String auth_code;
    private String access_token;
    /**
     * Written by loginTask before it calls updateUI, which reads it to choose between a failure
     * toast and doLogin.
     */
    private boolean get_access_token_fail = false;
    /**
     * Filled only when getAccessToken fails; it becomes "" when the response was null, so the
     * toast shows only its prefix.
     */
    private String error_message;
    /**
     * Set from the switch: true logs in as account type 2, false as type 1.
     */
    private boolean isSeller = false;


    @AfterInject
    void init() {
        username = "";
        password = "";
        client_id = "";
        auth_code = "";
        access_token = "";
        error_message = "";
        // Must happen before any REST call; it uses the Apache HttpComponents factory, as the
        // other activities do.
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
    }

    /**
     * Fills the input fields from username and password only when they are non-empty.
     */
    private void setID4Test() {
        if (!username.isEmpty()) {
            loginaccount.setText(username);
        }
        if (!password.isEmpty()) {
            loginpassword.setText(password);
        }
    }


    @AfterViews
    protected void initView() {
    }

    @Click(R.id.back)
    void back() {
        closeKeyBoard();
        onBackPressed();
    }

    @Click(R.id.register)
    void register() {
        // Opens registration with empty extras and request code 0.
        Class toClass = RegisterActivity_.class;
        Bundle extras = new Bundle();
        openActivity(toClass, extras, 0);
    }

    @Click(R.id.login)
    void login() {
        // Input is trimmed, so a value made only of spaces is rejected as empty below.
        username = loginaccount.getText().toString().trim();
        password = loginpassword.getText().toString().trim();
        // The switch being on selects the seller login.
        isSeller = login_type.isOn();

        if (username.equals("")) {
            showShortToast("用户名不能为空!");
        } else if (password.equals("")) {
            showShortToast("密码不能为空!");
        } else {
            loginTask(username, password, isSeller);
        }
    }

    @Background
    void loginTask(String username, String password, boolean isSeller) {
        try {
            // A stored client id is reused; otherwise it is computed each time, because
            // getClientId does not save it.
            if (myPrefs.ClientID().exists()) {
                client_id = myPrefs.ClientID().get();
            } else {
                client_id = getClientId();
            }
            // A stored auth code is reused only when it is non-empty; otherwise getAuthCode is
            // asked.
            if (myPrefs.AuthCode().exists() && !myPrefs.AuthCode().get().toString().equals("")) {
                auth_code = myPrefs.AuthCode().get();
            } else {
                auth_code = getAuthCode(client_id);
            }
            access_token = getAccessToken(client_id, auth_code, username, password, isSeller);
            // An empty token marks the login as failed; updateUI reads this flag.
            if (access_token == "" || access_token == null) {
                get_access_token_fail = true;
            } else {
                get_access_token_fail = false;
            }
            // updateUI is @UiThread, so this posts the result to the main thread.
            updateUI(isSeller);
        } catch (Exception ex) {
            if (ex != null) {
                Log.d(Tag, String.valueOf(ex.getMessage()));
                MESSAGE("网络错误: " + ex.getMessage());
            }
        }
    }


    @UiThread
    void updateUI(boolean isSeller) {
        if (get_access_token_fail) {
            showShortToast("登陆失败, " + error_message);
        } else {
            doLogin(isSeller);
        }
    }

    @UiThread
    void msgLoginOK() {
        WinToast.toast(this, R.string.login_success);
    }

    @Background
    void doLogin(boolean isSeller) {
        // Seller path: no profile fetch, and it stores a fixed description, an order count of 0
        // and account type 2.
        if (isSeller) {
            //卖家
            myPrefs.edit()
                    .getUserName().put(username)
                    .getUserDescription().put("商家")
                    .getOrderCount().put(0)
                    .isLogin().put(true )
                    .getAccountType().put(2)
                    .isSeller().put(isSeller)
                    .apply();

            // This runs synchronously because doLogin is already on a background thread;
            // chat-token failures are caught inside, so the login still finishes.
            getChatToken(access_token);
            msgLoginOK();
            Intent intent = new Intent();
            intent.putExtra("name", username);
            intent.putExtra("ACCOUNT_TYPE", 2);
            // The caller gets the entered name and ACCOUNT_TYPE 2 in the result Intent.
            setResult(Activity.RESULT_OK, intent);
            closeKeyBoard();
            // The IM service starts only after the login preferences have been written.
            Intent intentService = new Intent(this, IMServiceYB_.class);
            startService(intentService);
            finish();
        } else {
            //买家
            PostBuyerInfo buyerinfo;
            // Buyer path: the login counts only if the profile fetch returns code 1.
            buyerinfo = getUserInfo(access_token);
            if (buyerinfo != null && buyerinfo.getCode() == 1) {

                // The order count stored is the size of the returned my_orders list, for example 3
                // orders gives 3.
                myPrefs.edit()
                        .getUserName().put(buyerinfo.getBuyer().getAccount())
                        .getUserDescription().put(buyerinfo.getBuyer().getEmail())
                        .getOrderCount().put(buyerinfo.getMy_orders().size())
                        .isLogin().put(true)
                        .getAccountType().put(1)
                        .isSeller().put(isSeller)
                        .apply();

                getChatToken(access_token);
                msgLoginOK();
                Intent intent = new Intent();
                intent.putExtra("name", username);
                intent.putExtra("ACCOUNT_TYPE", 1);
                setResult(Activity.RESULT_OK, intent);
                closeKeyBoard();
                Intent intentService = new Intent(this, IMServiceYB_.class);
                startService(intentService);
                finish();
            } else if (buyerinfo != null && "token not exist".equals(buyerinfo.getMsg())) {

                // There is only one refresh attempt; if it fails, str_token is "" and the retried
                // fetch below decides the outcome.
                access_token = getRefreshAccessToken(access_token, client_id);
                buyerinfo = getUserInfo(access_token);
                if (buyerinfo != null && buyerinfo.getCode() == 1) {

                    myPrefs.edit()
                            .getUserName().put(buyerinfo.getBuyer().getAccount())
                            .getUserDescription().put(buyerinfo.getBuyer().getEmail())
                            .getOrderCount().put(buyerinfo.getMy_orders().size())
                            .isLogin().put(true)
                            .getAccountType().put(1)
                            .isSeller().put(isSeller)
                            .apply();

                    getChatToken(access_token);
                    msgLoginOK();
                    Intent intent = new Intent();
                    intent.putExtra("name", username);
                    intent.putExtra("ACCOUNT_TYPE", 1);
                    setResult(Activity.RESULT_OK, intent);
                    closeKeyBoard();
                    Intent intentService = new Intent(this, IMServiceYB_.class);
                    startService(intentService);
                    finish();
                } else {
                    // Failure after the refresh; the activity stays open.
                    MESSAGE("登陆失败");
                }
            } else {
                MESSAGE("登陆失败");
            }
        }
    }

    private String getClientId() {
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The client id sent is the MD5 of the telephony device id, not the id itself.
        String clientid = mTelephonyManager.getDeviceId();
        clientid = MD5Util.getMD5String(clientid);
        return clientid;
    }


    private String getAuthCode(String clientid) {
        String authcode = "";
        // Returns any stored code without a request; otherwise it asks the server with type
        // "code". It stores the result only on code 1 and returns "" on failure or a null
        // response.
        if (myPrefs.AuthCode().exists()) {
            authcode = myPrefs.AuthCode().get();
        } else {
            Authorization auth = new Authorization();
            auth.setType("code");
            auth.setClient_id(clientid);
            AuthorizationCode authCode;
            authCode = myRestClient.getAuthorizationCode(auth);
            if (authCode != null) {
                if (authCode.getCode() == 1) {
                    authcode = authCode.getAuth_code();
                    myPrefs.edit().AuthCode().put(authcode).apply();
                    Log.d(Tag, "auth_code received.");
                } else {
                    Log.d(Tag, "get auth_code fail.");
                }
            }
        }
        return authcode;
    }

    private String getAccessToken(String clientid, String auth, String username, String password, boolean isSeller) {
        String str_token = "";
        AccessTokenRequest tokenparam = new AccessTokenRequest();
        tokenparam.setType("authorization_code");
        tokenparam.setAuth_code(auth);
        tokenparam.setAccount(username);
        // pass_code = MD5(MD5(password) + auth_code)
        String pass = MD5Util.getMD5String(password);
        pass = MD5Util.getMD5String(pass + auth);
        tokenparam.setPass_code(pass);
        // The account type sent matches the one doLogin later stores: 2 for a seller, 1 for a
        // buyer.
        if (isSeller) {
            tokenparam.setAccount_type(2);
        } else {
            tokenparam.setAccount_type(1);
        }
        tokenparam.setClient_id(clientid);

        AccessToken accesstoken;
        accesstoken = myRestClient.getAccessToken(tokenparam);
        if (accesstoken != null && accesstoken.getCode() == 1) {
            str_token = accesstoken.getAccess_token();
            // The token is saved to preferences, where other screens, such as the membership
            // screen, read it as AccessToken.
            myPrefs.edit().AccessToken().put(str_token).apply();
            Log.d(Tag, "accesstoken received.");
            Log.d(Tag, "accesstoken expires:" + accesstoken.getExpires());
            Log.d(Tag, "accesstoken msg:" + accesstoken.getMsg());
        } else {
            // On a null response error_message becomes "", so the toast shows no reason.
            error_message = accesstoken != null ? accesstoken.getMsg() : "";
            Log.d(Tag, "get accesstoken fail." + error_message);
        }
        return str_token;
    }

    /**
     * Sends the current token with type "refresh_code". On code 1 the new token replaces the
     * stored one; otherwise it returns "" and leaves the stored token alone.
     */
    String getRefreshAccessToken(String token, String clientid) {
        String str_token = "";
        AccessTokenRefreshRequest request = new AccessTokenRefreshRequest();
        request.setAccess_token(token);
        request.setClient_id(clientid);
        request.setType("refresh_code");

        AccessToken accesstoken;
        accesstoken = myRestClient.refreshAccessToken(request);
        if (accesstoken != null && accesstoken.getCode() == 1) {
            str_token = accesstoken.getAccess_token();
            myPrefs.edit().AccessToken().put(str_token).apply();
            Log.d(Tag, "accesstoken received.");
            Log.d(Tag, "accesstoken expires:" + accesstoken.getExpires());
            Log.d(Tag, "accesstoken msg:" + accesstoken.getMsg());
        } else {
            Log.d(Tag, "refresh accesstoken fail.");
        }

        return str_token;
    }

    /**
     * On code 1 it saves the chat token text and user id as ChatToken and ChatId, then connects
     * the app's messaging with that text. Exceptions are passed to MESSAGE and not rethrown.
     */
    private void getChatToken(String token) {
        RequestChatToken chattoken = null;
        try {

            chattoken = myRestClient.getChatToken(token);
            if (chattoken != null && chattoken.getCode() == 1) {
                ChatToken tokenObject = chattoken.getToken();
                String text = tokenObject.getToken();
                String userId = tokenObject.getUserId();

                myPrefs.edit().ChatToken().put(text).ChatId().put(userId).apply();

            ((App) getApplication()).connectRIM(text);
            }
        } catch (Exception e) {
            MESSAGE(e.getMessage());
        }
    }

    /**
     * Requests the "buyer" and "my_orders" sections. It returns the response even when the code is
     * not 1, so doLogin can inspect its msg, and returns null only when no response came back or
     * an exception occurred.
     */
    PostBuyerInfo getUserInfo(String token) {
        BuyerInfoRequest what = new BuyerInfoRequest();
        List<String> requestlist = new ArrayList<String>();
        requestlist.add("buyer");
        requestlist.add("my_orders");
        what.setWhat(requestlist);


        PostBuyerInfo buyerinfo = null;
        try {
            buyerinfo = myRestClient.getBuyerInfo(token, what);
            if (buyerinfo == null || buyerinfo.getCode() != 1) {
                Log.d(Tag, "get buyerinfo fail.");
            }
        } catch (Exception e) {
            MESSAGE(e.getMessage());
        }

        return buyerinfo;
    }
}
