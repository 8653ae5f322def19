/*
 * First step of registration. The entered phone number is checked locally, and a background call
 * then asks the server whether it is already registered. If it is not, a verification code is
 * requested and the confirm screen opens with the number and code, closing this screen. A
 * registered number produces a message and puts focus back on the phone field.
 */
package com.torletra.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.PostMobileCode;
import com.torletra.entity.PostMobileExist;
import com.torletra.entity.bean.Mobile;
import com.torletra.http.MyRestClient;
import com.torletra.util.Utils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

  public static final String TAG = RegisterActivity.class.getSimpleName();

  @Pref
  MyPrefs_ myPrefs;

  @RestService
  MyRestClient myRestClient;

  @Click(R.id.btn_back)
  void back() {
    onBackPressed();
  }

  @ViewById(R.id.cellphone)
  EditText cellphone;

  @AfterInject
  void init() {
    myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
  }

  @Click(R.id.getCode)
  void getCode() {

    String number = cellphone.getText().toString();
    // The format check runs before any network call, so a malformed number never reaches the
    // server.
    if (Utils.isMobileNO(number)) {
      goCheck(number);
    } else {
      // 0 is the value of Toast.LENGTH_SHORT.
      Toast.makeText(this, "请输入正确的手机号码", 0).show();
      cellphone.setFocusable(true);
    }

  }

  @Background
  void goCheck(String number) {
    try {
      Mobile mobile = new Mobile();
      mobile.setMobile(number);
      PostMobileExist bean = myRestClient.checkMobileExist(mobile);
      if (bean != null && (bean.getCode() == 1)) {
        if (bean.isExist()) {
          MESSAGE("此手机号码已注册, 请登陆使用.");
          focusPhone();
        } else {
          PostMobileCode code = myRestClient.getMobileCode(mobile);
          if (code != null && (code.getCode() == 1)) {
            String check_code = code.getCheck_code();
            Bundle bundle = new Bundle();
            bundle.putString("CELLPHONE", number);
            // The code from the server travels to the confirm screen in the bundle.
            bundle.putString("CHECK_CODE", check_code);
            openActivity(RegisterConfirmActivity_.class, bundle, 0);
            MESSAGE("请求验证码...");
            // Finishing here means pressing back on the confirm screen does not return to this
            // one.
            finish();
          }
        }
      }
    } catch (Exception e) {
      MESSAGE("网络错误: " + e.getMessage());
      Log.d(TAG, String.valueOf(e.getMessage()), e);
    }
  }

  @UiThread
  void focusPhone() {
    cellphone.requestFocus();
  }
}
