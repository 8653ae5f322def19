/*
 * Shows the order number and total price passed in by the launching intent, and lets the user pay
 * through one of three channels. A tap on a channel button runs a background task. The task posts
 * the channel and order number as JSON to the server, with the login token appended to the URL,
 * and pulls the "charge" object out of the reply. That charge goes to a payment activity inside
 * this app's own package through startActivityForResult. Its outcome returns in onActivityResult,
 * which either finishes with RESULT_OK or shows a dialog. The channel buttons lose their listeners
 * while a request is running, and get them back when it fails or when a result arrives.
 */
package com.torletra.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pingplusplus.android.PingppLog;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.bean.OrderChargeNo;
import com.torletra.http.MyRestClient;

import java.io.IOException;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EActivity(R.layout.paycheck)
public class PaycheckActivity extends BaseActivity implements View.OnClickListener {

  /**
   * The server base comes from the "torletra.server" system property, with a built-in fallback
   * host; init appends the token to it.
   */
  private String YOUR_URL = System.getProperty("torletra.server", "https://api.example:5000") + "/m1/private/order/get_order_charge?token=";
    /**
     * Static, and assigned only in init when the user is logged in; otherwise it keeps the value
     * an earlier instance in the same process set, or null.
     */
    public static String URL;
  /**
   * Lets onActivityResult tell the payment result apart from results of any other activity.
   */
  private static final int REQUEST_CODE_PAYMENT = 1;
  private static final String CHANNEL_WECHAT = "wx";
  private static final String CHANNEL_ALIPAY = "alipay";
  private static final String CHANNEL_UPMP = "upmp";
  private static final String CHANNEL_BFB = "bfb";
  private static final String CHANNEL_JDPAY_WAP = "jdpay_wap";

  @ViewById(R.id.wechatButton)
  Button wechatButton;
  @ViewById(R.id.alipayButton)
  Button alipayButton;
  @ViewById(R.id.upmpButton)
  Button upmpButton;

  @ViewById(R.id.order_no)
  TextView order_no_text;
  @ViewById(R.id.amount)
  TextView amount_text;

  @Pref
  MyPrefs_ myPrefs;
  @RestService
  MyRestClient myRestClient;

    @Click(R.id.btn_back)
    void back() {
        onBackPressed();
    }

    /**
     * Read from preferences in init; stays empty when the user is not logged in.
     */
    String token = "";

  @AfterInject
  protected void init() {
      if (myPrefs.isLogin().get()) {
          token = myPrefs.AccessToken().get();
          Log.d(TAG, "token loaded");
          URL = YOUR_URL + token;
      }
      PingppLog.DEBUG = true;
    myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
      // getStringExtra returns null for an absent extra, which replaces the "" default that the
      // field initializer gave.
      total_price = getIntent().getStringExtra("PAY_TOTAL_PRICE");
      order_no = getIntent().getStringExtra("PAY_ORDER_NO");
  }

    @AfterViews
    protected void initView() {
        order_no_text.setText(order_no);
        amount_text.setText(total_price);
    }

      private String currentAmount = "";

  @Override
  @Click({R.id.upmpButton,R.id.alipayButton,R.id.wechatButton})
  public void onClick(View v) {
      if (v.getId() == R.id.upmpButton) {
          new PaymentTask().execute(new PaymentRequest(CHANNEL_UPMP, order_no));
      } else if (v.getId() == R.id.alipayButton) {
          new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY, order_no));
      } else if (v.getId() == R.id.wechatButton) {
          new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT, order_no));
      }
  }

  private String order_no = "";
  private String total_price = "";

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      // Listeners are reattached before the request code is checked, so the buttons work again
      // after any returned result, whatever its code.
      wechatButton.setOnClickListener(this);
      alipayButton.setOnClickListener(this);
      upmpButton.setOnClickListener(this);
    /**
     * 处理客户端支付结果
     */
    if (requestCode == REQUEST_CODE_PAYMENT) {
      if (resultCode == RESULT_OK) {
        // pay_result is expected to be one of the four values listed below.
        String result = data.getExtras().getString("pay_result");
        /* 处理返回值
         * "success" - 支付成功
         * "fail"    - 支付失败
         * "cancel"  - 取消支付
         * "invalid" - 支付插件未安装
         */
        if (result.equals("success")) {
          Intent intent = new Intent();
          intent.putExtra("PAYMENT", "支付成功");
          setResult(RESULT_OK, intent);
          finish();
        } else {
          // The error_msg from the result is kept only when pay_result is none of the three known
          // failure values; otherwise a fixed message replaces it.
          String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
          if (result.equals("fail"))
          {
              errorMsg = "支付渠道错误";
          } else if (result.equals("cancel"))
          {
              errorMsg = "用户取消支付";
          } else if (result.equals("invalid"))
          {
              errorMsg = "支付插件未安装";
          }
          String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
          // The raw pay_result value becomes the first line of the dialog text.
          showMsg(result, errorMsg, extraMsg);
        }
      }
    }
  }

  /**
   * Joins the title and each non-empty message with newlines: ("fail", "x", "") gives "fail\nx",
   * and null messages are skipped the same way. The OK button has no listener, so it only
   * dismisses the dialog.
   */
  public void showMsg(String title, String msg1, String msg2) {
    String str = title;
    if (null != msg1 && msg1.length() != 0) {
      str += "\n" + msg1;
    }
    if (null != msg2 && msg2.length() != 0) {
      str += "\n" + msg2;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(PaycheckActivity.this);
    builder.setMessage(str);
    builder.setTitle("提示");
    builder.setPositiveButton("OK", null);
    builder.create().show();
  }

  /**
   * Fetches a charge off the UI thread, then opens the payment screen with it on the UI thread.
   */
  class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

    @Override
    protected void onPreExecute() {
      // Clearing the listeners stops repeated taps from starting a second request while one is in
      // flight.
      wechatButton.setOnClickListener(null);
      alipayButton.setOnClickListener(null);
      upmpButton.setOnClickListener(null);
    }

    @Override
    protected String doInBackground(PaymentRequest... pr) {
      PaymentRequest paymentRequest = pr[0];
      String data = null;

      Gson gson = new Gson();
      String json = gson.toJson(paymentRequest);

      try {
        data = postJson(URL, json);
        JSONObject object = new JSONObject(data);
        JSONObject charge = object.getJSONObject("charge");
        // Only the charge object's JSON text is passed on, not the rest of the reply.
        data = charge.toString();
      } catch (Exception e) {
        e.printStackTrace();
        data = null;
      }
      return data;
    }

    @Override
    protected void onPostExecute(String data) {
      // On failure the buttons get their listeners back here. On success they stay detached until
      // onActivityResult.
      if (data == null) {
        showMsg("请求出错", "请检查URL", "URL无法获取charge");
        wechatButton.setOnClickListener(PaycheckActivity.this);
        alipayButton.setOnClickListener(PaycheckActivity.this);
        upmpButton.setOnClickListener(PaycheckActivity.this);
        return;
      }
      Log.d("charge", data);
      Intent intent = new Intent();
      String packageName = PaycheckActivity.this.getPackageName();
      // The target class is named relative to this app's package: for package "a.b" it is
      // "a.b.wxapi.WXPayEntryActivity".
      ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
      intent.setComponent(componentName);
      intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
      PaycheckActivity.this.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
  }

  /**
   * Blocks on a synchronous OkHttp call with a new client each time, so it must run off the UI
   * thread. It returns the body whatever the HTTP status, so an error page fails later, in the
   * JSONObject parse.
   */
  private static String postJson(String url, String json) throws IOException {
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    RequestBody body = RequestBody.create(JSON, json);
    Request request = new Request.Builder()
        .url(url)
        .post(body)
        .build();

    OkHttpClient client = new OkHttpClient();
    Response response = client.newCall(request).execute();
    return response.body().string();
  }
    private String postJson22(String url, String json) throws IOException {
        String bean = "";
        if (myPrefs.isLogin().get()) {
            String token = myPrefs.AccessToken().get();
            OrderChargeNo order = new OrderChargeNo();
            order.setChannel(CHANNEL_ALIPAY);
            order.setOrder_no(order_no);
            bean = myRestClient.getOrderCharge(token, order);
            if (bean != null) {
                // 去掉开头的字符和结尾的 code/msg 部分
                bean = bean.substring(1);
                String ext =", \"code\": 1, \"msg\": \"ok\"}";
                bean = bean.substring(0, bean.length()-ext.length());
            } else {
                Log.d(TAG, "get buyerinfo fail.");
            }
        }
        return bean;
    }

  /**
   * Gson turns these field names into the JSON keys of the charge request.
   */
  class PaymentRequest {
    String channel;
    int amount;
    String order_no;

    public PaymentRequest(String channel, String order_no) {
      this.channel = channel;
      this.order_no = order_no;
    }

    public PaymentRequest(String channel, int amount) {
      this.channel = channel;
      this.amount = amount;
    }
  }

}
