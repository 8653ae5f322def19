/*
 * Completes phone-number sign-up. The number passed in the intent is shown as a locked account
 * field. The user's two password entries must match and the typed code must equal the expected
 * code; then the mobile number, hashed password and code are posted to the server on a background
 * thread. Intent extras CELLPHONE and CHECK_CODE are read in init before views are bound.
 * check_code can later be replaced by a fresh code from getCode when the resend button is tapped.
 * Background results reach the user through the UiThread toast methods.
 */
package com.torletra.activity;

import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.PostMobileCode;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.BuyerSignUp;
import com.torletra.entity.bean.Mobile;
import com.torletra.http.MyRestClient;
import com.torletra.util.MD5Util;
import com.torletra.widgets.CountTimer;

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

@EActivity(R.layout.activity_register_confirm)
public class RegisterConfirmActivity extends BaseActivity {
    public static final String TAG = RegisterActivity.class.getSimpleName();

    @Pref
    MyPrefs_ myPrefs;
    
	@ViewById(R.id.account)
	EditText account;
	@ViewById(R.id.password)
	EditText password;
	@ViewById(R.id.password2)
	EditText password2;
	@ViewById(R.id.phone_code)
	EditText phone_code;
	@ViewById(R.id.reCode)
	Button btn_re_code;
	private CountTimer count_time;
	
	@RestService
    MyRestClient myRestClient;
	
	private String cellphone = "";
	/** 验证码 */
	private String check_code = "";
	
	@Click(R.id.btn_left)
	void back()
	{
		onBackPressed();
	}
	
	/**
	 * Runs after injection and before initView, so cellphone is already set when the account field
	 * is filled.
	 */
	@AfterInject
    void init() {
		// 使用HttpComponents请求工厂
		myRestClient.getRestTemplate().setRequestFactory(
				new HttpComponentsClientHttpRequestFactory());
		cellphone = getIntent().getStringExtra("CELLPHONE");
		check_code = getIntent().getStringExtra("CHECK_CODE");
    }
	
	@AfterViews
    protected void initView() {
		account.setText(cellphone);
		account.setEnabled(false);
		count_time = new CountTimer(btn_re_code, 0xfff30008, 0xff969696);
		// The resend countdown starts as soon as the screen opens, before any tap on the button.
		count_time.start();
    }
	
	@Click(R.id.register)
	void register()
	{
		
		// An empty number does nothing at all: no toast and no request.
		if(!cellphone.isEmpty())
		{
			String pwd1 = password.getText().toString();
			String pwd2 = password2.getText().toString();
			String phonecode = phone_code.getText().toString();
			// The passwords are checked before the code; on a mismatch both password fields are
			// cleared and focus returns to the first.
			if(pwd1.equals(pwd2))
			{
				// Only the MD5 hash of the password goes into the request.
				String pwd = MD5Util.getMD5String(pwd1);
				BuyerSignUp mobile = new BuyerSignUp();
				mobile.setMobile(cellphone);
				mobile.setPasswd(pwd);
				// The typed code must equal check_code exactly as strings before any request is
				// sent; otherwise only the code field is cleared and refocused.
				if(phonecode.equals(check_code))
				{
					mobile.setCheck_code(check_code);
					signup(mobile);
				}else
				{
					CHECKCODEFAIL();
					phone_code.setText("");
					phone_code.requestFocus();
				}
			}else
			{
				PWDERROR();
				password.setText("");
				password2.setText("");
				password.requestFocus();
			}
		}
		
			
	}
	
	@Background
	void signup(BuyerSignUp mobile) {
		try {
			// Only a non-null response with code 1 counts as success, and the activity then
			// closes. Any exception, including a network failure, is shown through ERROR and
			// logged.
			ResponseBean bean = myRestClient.SignUpBuyer(mobile);
			if(bean!=null && bean.getCode()==1)
			{
				SIGNUPOK();
				finish();
			}else
			{
				SIGNUPFAIL();
			}
		} catch (Exception e) {
			ERROR(e.getMessage());
			Log.d(TAG, String.valueOf(e.getMessage()));
		}
		
    }
	
	@Click(R.id.reCode)
	void re_code()
	{
		Mobile mobile = new Mobile();
		mobile.setMobile(cellphone);
		// Each tap builds and starts a new countdown on the same button, then requests a new code.
		count_time = new CountTimer(btn_re_code, 0xfff30008, 0xff969696);
		count_time.start();
		getCode(mobile);
	}
	
	@Background
	void getCode(Mobile mobile) {
		try {
			PostMobileCode bean = myRestClient.getMobileCode(mobile);
			if(bean!=null && bean.getCode()==1)
			{
				// A successful resend replaces check_code, so register compares later input
				// against this newer code.
				check_code = bean.getCheck_code();
				GETCODEOK();
			}else
			{
				GETCODEFAIL();
			}
		} catch (Exception e) {
			ERROR(e.getMessage());
			Log.d(TAG, String.valueOf(e.getMessage()));
		}
		
    }
	
	@UiThread
	void PWDERROR() {
		Toast.makeText(this,  "两次密码输入不一致，请重新输入一致密码.", Toast.LENGTH_SHORT).show();
    }
	
	@UiThread
	void SIGNUPOK() {
		Toast.makeText(this,  "已成功注册, 请登陆使用.", Toast.LENGTH_SHORT).show();
    }
	
	@UiThread
	void SIGNUPFAIL() {
		Toast.makeText(this,  "注册失败，请稍后再试.", Toast.LENGTH_SHORT).show();
    }
	
	@UiThread
	void CHECKCODEFAIL() {
		Toast.makeText(this,  "验证码失败，请重新输入验证码.", Toast.LENGTH_SHORT).show();
    }
	
	@UiThread
	void GETCODEOK() {
		phone_code.setText("");
		phone_code.requestFocus();
		Toast.makeText(this,  "请求成功, 请根据短信输入验证码.", Toast.LENGTH_SHORT).show();
    }
	
	@UiThread
	void GETCODEFAIL() {
		Toast.makeText(this,  "获取失败, 请重试.", Toast.LENGTH_SHORT).show();
    }

}
