/*
 * Shows the personal page for buyer and seller accounts, using login state, account type, names,
 * tokens and a cached order count read from preferences. After injection the account type is read
 * and the photo crop helper and dialog are built; after the views are bound the unread badge is
 * created and either the shop is fetched in the background (type 2) or updateUI runs at once.
 * updateUI switches between the buyer and seller row sets, and onResume refreshes a buyer's order
 * count and unread count. Most row clicks open a screen only when logged in, and a cropped head
 * photo is saved and posted to the server as multipart form data on a background thread.
 */
package com.torletra.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.torletra.App;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.activity.AddressActivity_;
import com.torletra.activity.CouponActivity_;
import com.torletra.activity.DeliverActivity_;
import com.torletra.activity.DeliverReviewActivity_;
import com.torletra.activity.FavoriteGoodsActivity_;
import com.torletra.activity.FavoriteStoreActivity_;
import com.torletra.activity.LoginActivity_;
import com.torletra.activity.OrderActivity_;
import com.torletra.activity.PaycheckActivity_;
import com.torletra.activity.SellerMembershipActivity_;
import com.torletra.activity.SellerStoreActivity_;
import com.torletra.activity.SettingActivity_;
import com.torletra.activity.StoreDetailsActivity_;
import com.torletra.entity.PostBuyerInfo;
import com.torletra.entity.PostSellerInfo;
import com.torletra.entity.bean.BuyerInfoRequest;
import com.torletra.entity.bean.ShopInfo;
import com.torletra.headphoto.ChooseDialog;
import com.torletra.headphoto.CropHelper;
import com.torletra.headphoto.OSUtils;
import com.torletra.http.MyRestClient;
import com.torletra.view.BadgeView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

/**
 * AndroidAnnotations generates a PersonalFragment_ subclass that inflates activity_personal and
 * fills the annotated fields, so the instance must be created through that subclass.
 */
@EFragment(R.layout.activity_personal)
public class PersonalFragment extends Fragment {

    public static final String TAG = PersonalFragment.class.getSimpleName();

	/**
	 * Every UI refresh reads these preferences anew, so they are the source of truth for the login
	 * flag, account type, names, tokens and order count.
	 */
	@Pref MyPrefs_ myPrefs;
	@RestService MyRestClient myRestClient;

	@ViewById(R.id.headphoto) CircleImageView headphoto;
	@ViewById(R.id.username) TextView v_username;
	@ViewById(R.id.usertype) TextView v_usertype;
	
	@ViewById(R.id.login) LinearLayout view_login;
	@ViewById(R.id.userinfo) LinearLayout view_userinfo;
	
	/**
	 * In updateUI, 1 selects the buyer rows and 2 the seller rows; when logged in, any other value
	 * changes no rows.
	 */
	private int account_type;
	private int order_count;
	/**
	 * Null until getShopInfo gets a reply with code 1, and reset to null at the start of each
	 * fetch.
	 */
	private ShopInfo shopinfo;
	@ViewById(R.id.btn_login) Button btn_login;
	@ViewById(R.id.order_count) TextView v_order_count;
	@ViewById(R.id.title) TextView title;
	@ViewById(R.id.my_order) RelativeLayout my_order;
	@ViewById(R.id.my_deliver) RelativeLayout my_deliver;
	@ViewById(R.id.my_attention) RelativeLayout my_attention;
	@ViewById(R.id.my_address) RelativeLayout my_address;
	@ViewById(R.id.my_cupon) RelativeLayout my_cupon;
	@ViewById(R.id.seller_store_info) RelativeLayout seller_store_info;
	@ViewById(R.id.seller_delivery) RelativeLayout seller_delivery;
	@ViewById(R.id.seller_deliver) RelativeLayout seller_deliver;
	@ViewById(R.id.seller_membership) RelativeLayout seller_membership;
	@ViewById(R.id.seller_address) RelativeLayout seller_address;
	@ViewById(R.id.seller_1) RelativeLayout seller_1;
	@ViewById(R.id.seller_2) RelativeLayout seller_2;
	@ViewById(R.id.seller_4) RelativeLayout seller_4;
	@ViewById(R.id.seller_ad) RelativeLayout seller_ad;


	@ViewById(R.id.btn_message) ImageView btn_message;
	@ViewById(R.id.btn_settings) ImageView btn_settings;
	/**
	 * Created in initView; updateMessageStatus dereferences it, so no badge update may run before
	 * the views are bound.
	 */
	private BadgeView badge;
	@ViewById(R.id.titlebar_layout_personal)  RelativeLayout iv_message;

	@AfterInject
	protected void init(){
		this.account_type = myPrefs.getAccountType().get();
		this.order_count = 0;
		myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());

	      // mCropHelper is static, so each new instance of this fragment replaces the helper that
	      // all instances share.
	      mCropHelper = new CropHelper((BaseActivity) getActivity());
	      mDialog = new ChooseDialog(getActivity(), mCropHelper,false);
	}
	@AfterViews
	protected void initView(){
		// The badge is attached to the title bar layout held in iv_message.
		badge = new BadgeView(getActivity(), iv_message);
		badge.setBadgeBackgroundColor(Color.parseColor("#FFFFFFFF"));
		badge.setTextColor(Color.parseColor("#CCFF0000"));
		badge.setBadgePosition(1);
		badge.setBadgeMargin(50 ,12);
		
		// A seller's UI is only refreshed once the shop fetch succeeds, through updateSellerInfo;
		// if the user is logged out or the fetch fails, this path never calls updateUI.
		if(this.account_type ==2){
			getShopInfo();
		}else
			updateUI();
	}
	@UiThread
    public void updateUI(){
		if(!myPrefs.isLogin().get()){
			this.view_login.setVisibility(View.VISIBLE);
			this.view_userinfo.setVisibility(View.GONE);
			v_order_count.setText("");
			v_order_count.setVisibility(View.INVISIBLE);
			updateMessageStatus(0);
			
			// Logged out: the badge is hidden, the counter is cleared and the default oval
			// replaces any head photo.
			headphoto.setImageDrawable(getResources().getDrawable(R.drawable.bg_oval));
			// setBuyer calls updateMessage, so a stored chat token can show the badge again right
			// after updateMessageStatus(0) hid it.
			setBuyer();
		}
		else{
			this.view_login.setVisibility(View.GONE);
			this.view_userinfo.setVisibility(View.VISIBLE);

			v_username.setText(myPrefs.getUserName().get());
			v_usertype.setText(myPrefs.getUserDescription().get());

			// Read again because the account type can change through a login while this fragment
			// is alive.
			account_type = myPrefs.getAccountType().get();
			if(account_type ==1){
				setBuyer();

				this.order_count = myPrefs.getOrderCount().get();
				// The cached count is shown only when above zero; a stored 3 displays "3".
				if(this.order_count >0){
					v_order_count.setVisibility(View.VISIBLE);
					v_order_count.setText(String.valueOf(this.order_count));
				}
				updateMessage();
			}
			if(account_type ==2){
				setSeller();
				// Once loaded, the shop's name and account stay in place of the stored ones.
				if(shopinfo != null){
					v_username.setText(shopinfo.getShop_name());
					v_usertype.setText(shopinfo.getAccount());
				}

				v_order_count.setText("");
				v_order_count.setVisibility(View.INVISIBLE);
				updateMessageStatus(0);
			}
		}
	}
	/**
	 * Shows the five buyer rows and hides the nine seller rows; setSeller does the exact reverse,
	 * so a row added to one method must be added to the other.
	 */
	void setBuyer(){
		btn_message.setVisibility(View.VISIBLE);

		updateMessage();
		title.setText(R.string.personal_title);
		my_order.setVisibility(View.VISIBLE);
		my_attention.setVisibility(View.VISIBLE);
		my_address.setVisibility(View.VISIBLE);
		my_cupon.setVisibility(View.VISIBLE);
		my_deliver.setVisibility(View.VISIBLE);
		seller_1.setVisibility(View.GONE);
		seller_2.setVisibility(View.GONE);
		seller_delivery.setVisibility(View.GONE);
		seller_deliver.setVisibility(View.GONE);
		seller_membership.setVisibility(View.GONE);
		seller_4.setVisibility(View.GONE);
		seller_store_info.setVisibility(View.GONE);
		seller_address.setVisibility(View.GONE);
		seller_ad.setVisibility(View.GONE);
	}
	void setSeller(){
		// INVISIBLE rather than GONE, so the button keeps its place in the title bar.
		btn_message.setVisibility(View.INVISIBLE);

		title.setText(R.string.seller_personal_title);
		my_order.setVisibility(View.GONE);
		my_attention.setVisibility(View.GONE);
		my_address.setVisibility(View.GONE);
		my_cupon.setVisibility(View.GONE);
		my_deliver.setVisibility(View.GONE);
		seller_1.setVisibility(View.VISIBLE);
		seller_2.setVisibility(View.VISIBLE);
		seller_delivery.setVisibility(View.VISIBLE);
		seller_deliver.setVisibility(View.VISIBLE);
		seller_membership.setVisibility(View.VISIBLE);
		seller_4.setVisibility(View.VISIBLE);
		seller_store_info.setVisibility(View.VISIBLE);
		seller_address.setVisibility(View.VISIBLE);
		seller_ad.setVisibility(View.VISIBLE);
	}
	@Background
	public void getShopInfo() {
		// Cleared first, so a UI refresh during the fetch sees no stale shop.
		shopinfo = null;
		if(myPrefs.isLogin().get()){		
			String token = myPrefs.AccessToken().get();
			try {
				PostSellerInfo bean = myRestClient.getSellerShopInfo(token);

				if( bean!= null && bean.getCode()==1 ){
					shopinfo = bean.getShop_info();
					updateSellerInfo( shopinfo );
				}
			} catch (Exception e) {
				Log.d(TAG, "加载商铺数据: "+e.getMessage());
			}
		}
	}
	@Background
	void getOrderCount(){
		try{
			getFavStore();
			updateUI();

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Asks the server for the "buyer" and "my_orders" sections. On code 1 it stores the number of
	 * orders in the preferences, which updateUI later reads. It blocks the calling thread, so it
	 * must only run from a background method.
	 */
	void getFavStore(){
		if(myPrefs.isLogin().get()){
			String token = myPrefs.AccessToken().get();

			BuyerInfoRequest what = new BuyerInfoRequest();
			List<String> requestlist = new ArrayList<String>();
			requestlist.add("buyer");
			requestlist.add("my_orders");
			what.setWhat(requestlist);

			PostBuyerInfo buyerinfo = myRestClient.getBuyerInfo( token, what);
			if( buyerinfo!= null && buyerinfo.getCode()==1 ){
				Log.d(TAG, "buyerinfo buyer:"+buyerinfo.getBuyer().getAccount());
				// A null order list leaves the stored count unchanged; a list of 4 orders stores
				// 4, and updateUI then shows "4".
				if(buyerinfo.getMy_orders()!= null)
					myPrefs.edit().getOrderCount().put(  buyerinfo.getMy_orders().size() ).apply();
			}
			else{
				Log.d(TAG, "get buyerinfo fail.");
			}
		}
	}
	@Click(R.id.btn_message)
	void message(){
		try {
			if(myPrefs.isLogin().get()){
			    String chat_token = myPrefs.ChatToken().get();
				if(!"".equals(chat_token)){
				    ((App) getActivity().getApplication()).connectRIM(chat_token);
					RongIM.getInstance().startConversationList(getActivity());
				}
			}else
				makeLoginToast();
		}
		catch (Exception e) {
			Log.d(TAG, "===============update Goods Quantity : " + e.getMessage());
			MESSAGE("网络错误:"+e.getMessage());
		}
	}

	@Click(R.id.btn_settings)
	void settings(){
		Bundle bundle = new Bundle();
		Intent intent = new Intent(getActivity(), SettingActivity_.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(bundle);
		((BaseActivity) getActivity()).startActivityForResult(intent, common.REQUEST_LOGOUT);
	}
	@Click(R.id.headphoto)
	void setHeadPhoto(){
	    mDialog.popSelectDialog(); 
	}
	@Click(R.id.btn_login)
	void login(){
		Bundle bundle = new Bundle();
		Intent intent = new Intent(getActivity(), LoginActivity_.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(bundle);
		((BaseActivity) getActivity()).startActivityForResult(intent, common.REQUEST_LOGIN);
	}
	@Click(R.id.my_order)
	void my_order(){
		if(myPrefs.isLogin().get()){
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(OrderActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}
	@Click(R.id.my_deliver)
	void my_deliver(){
		if(myPrefs.isLogin().get()){
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(DeliverActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}
	@Click(R.id.my_attention)
	void my_attention(){
		if(myPrefs.isLogin().get())	{
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(FavoriteGoodsActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}
	@Click(R.id.my_history)
	void my_history(){
		if(myPrefs.isLogin().get()){
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(FavoriteStoreActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}
	@Click(R.id.my_address)
	void my_address(){
		if(myPrefs.isLogin().get()){
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(AddressActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}
	@Click(R.id.my_cupon)
	void my_cupon(){
		if(myPrefs.isLogin().get()){
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(CouponActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// Seller
	///////////////////////////////////////////////////////////////////////////////////////
	@Click(R.id.seller_delivery)
	void seller_delivery(){
		if(myPrefs.isLogin().get()){
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(DeliverReviewActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}
	@Click(R.id.seller_deliver)
	void seller_deliver(){
		if(myPrefs.isLogin().get()){
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(DeliverReviewActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}
	@Click(R.id.seller_membership)
	void my_membership(){
		if(myPrefs.isLogin().get()){
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(SellerMembershipActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}
	@Click(R.id.seller_address)
	void my_store(){
		if(myPrefs.isLogin().get()){
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(SellerStoreActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}
	@Click(R.id.seller_ad)
	void seller_source_store(){
		// Passes a fixed shop type and shop id as extras to the store details screen.
		if(myPrefs.isLogin().get()){
			Bundle bundle = new Bundle();
			bundle.putInt("SHOP_TYPE", 4);
			bundle.putInt("SHOP_ID", 47);
			((BaseActivity) getActivity()).openActivity(StoreDetailsActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}
	@Click(R.id.seller_store_info)
	void my_service_center() {
	}
	@Click(R.id.seller_4)
	void pay_check() {
		if(myPrefs.isLogin().get()){
			Bundle bundle = new Bundle();
			((BaseActivity) getActivity()).openActivity(PaycheckActivity_.class, bundle, 0);
		}else
			makeLoginToast();
	}
	///////////////////////////////////////////////////////////////////////////////////////
	@UiThread
	public void updateSellerInfo(ShopInfo info) {
		 // Posted from getShopInfo. When logged in, it loads the shop photo through ImageLoader
		 // with null options, so the loader's defaults apply, or else shows the default oval. It
		 // sets the shop name and account, then calls updateUI, which sets them again from
		 // shopinfo.
		 if(myPrefs.isLogin().get()){
			String image =  info.getShop_photo();
			DisplayImageOptions options = null;
			if(image != null){
			    ImageLoader.getInstance().displayImage("http://www.mall.example/"+image, headphoto, options);
			}
			else{
				headphoto.setImageDrawable(getResources().getDrawable(R.drawable.bg_oval));
			}
		    

		    v_username.setText(info.getShop_name());
		    v_usertype.setText(info.getAccount());
		 }
		updateUI();
	}
	
	/**
	 * Runs on the caller's thread. Each call asks App to connect the RongIM client, then reads the
	 * total unread count from it; an empty token hides the badge.
	 */
	void updateMessage(){
		String chat_token = myPrefs.ChatToken().get();
		if(!"".equals(chat_token)){
		    ((App) getActivity().getApplication()).connectRIM(chat_token);
			updateMessageStatus(RongIM.getInstance().getRongIMClient().getTotalUnreadCount());
		}else
			updateMessageStatus(0);
	}
	@UiThread
	public void updateMessageStatus( int newcount) {
		if(newcount >0){
			badge.setText(String.valueOf(newcount));
			badge.show();
		}else
			badge.hide();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(myPrefs.isLogin().get()){
		    account_type = myPrefs.getAccountType().get();
		    if(account_type ==1){
		    	getOrderCount();
		    	updateMessage();
		    }
		}
	    MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
	    MobclickAgent.onResume(getActivity());
	}
	
    @Override
    public void onPause() {
        super.onPause();
	    MobclickAgent.onPageEnd(getClass().getSimpleName());
	    MobclickAgent.onPause(getActivity());
    }
    @UiThread
	void makeLoginToast(){
		Toast.makeText(getActivity(), "请登陆.", Toast.LENGTH_SHORT).show();
	}
	@UiThread
    protected void MESSAGE(String msg) {
		if( msg!=null)
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static and shared by every instance, set again in each init.
     */
    private static CropHelper mCropHelper;
    private ChooseDialog mDialog;
    
    
    /**
     * Reads the whole file into memory in 1000-byte chunks. Returns null if the file is missing or
     * a read fails; the exception is only printed.
     */
    public static byte[] getBytes(String filePath) {
        byte[] buffer = null;
        try {
        	File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    
    /**
     * Concatenates A then B; 3 bytes and 2 bytes give a 5-byte array with A's bytes in positions 0
     * to 2. A null argument throws a NullPointerException.
     */
    public static byte[] getMergeBytes(byte[] pByteA, byte[] pByteB) {
        int aCount = pByteA.length;
        int bCount = pByteB.length;

        byte[] b = new byte[aCount + bCount];
        for (int i = 0; i < aCount; i++)
            b[i] = pByteA[i];
        for (int i = 0; i < bCount; i++)
                b[aCount + i] = pByteB[i];
        return b;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      Log.e("onActivityResult", requestCode + "**" + resultCode);
      switch (requestCode) {
      case common.HEAD_FROM_CAMERA:
         mCropHelper.getDataFromCamera(data, common.HEAD_SAVE_PHOTO);
         Log.i("onActivityResult", "接收到拍照图片");
         break;
      case common.HEAD_FROM_ALBUM:
         mCropHelper.getDataFromAlbum(data, common.HEAD_SAVE_PHOTO);
         Log.i("onActivityResult", "接收到图库图片");
         break;
      case common.HEAD_SAVE_PHOTO:
         // The bitmap is shown, then saved to myHead.jpg in the SD card directory, and that same
         // path is uploaded, so the save and upload paths must stay equal. The server base comes
         // from the "torletra.server" system property, with a built-in default.
         if (data != null && data.getParcelableExtra("data") != null) {
            // 获取返回数据
            Bitmap bitmap = data.getParcelableExtra("data");
            // 显示图像
            headphoto.setImageBitmap(bitmap);         
            // 保存图像到本地
            mCropHelper.savePhoto(data, OSUtils.getSdCardDirectory() + "/myHead.jpg");
            // 上传图片到服务器
            String url = System.getProperty("torletra.server", "http://www.mall.example") + "/CommonManage/UploadPhoto";
            // uploadFile2 is @Background, so this call only schedules the upload; its own errors
            // are caught and logged inside it.
            try {
				uploadFile2(OSUtils.getSdCardDirectory() + "/myHead.jpg", url);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
         }
      }
    }
    public static void uploadFile(String path, String url) throws Exception
    {
    	
    	File file = new File(path); 
		
		// A missing or empty file ends the method with only a log line and no request.
		if (!file.exists() || file.length()<=0) {
			Log.e(TAG, "文件不存在");
			return;
		}
		String lineEnd = "\r\n";
	
    	String[] allowedTypes = new String[] { "image/jpeg" };
	    AsyncHttpClient client = new AsyncHttpClient();
	    RequestParams params = new RequestParams();
        	

	    byte[] myByteArray = getBytes(path);
	    
        String filename = "abc123.jpg";
    	  //** File Header
    	  String fileMeta = "Content-Disposition: form-data; name=\"GoodsPhotoFile\"; filename=\"" + filename + "\"" + lineEnd + 
    			"Content-Type: image/jpeg" + lineEnd + lineEnd;
    	  // The header must come before the file bytes; the CRLF pair after the content type
    	  // separates it from the data.
    	  myByteArray = getMergeBytes(fileMeta.getBytes(), myByteArray);
    	
    	
    	  String endline = lineEnd + lineEnd;
		  params.put("name","GoodsPhotoFile");
		  params.put("filename",filename);
		  params.put("filename",new ByteArrayInputStream(getMergeBytes(myByteArray, endline.getBytes())), filename);
          
          
	      client.post(url,params, new BinaryHttpResponseHandler(allowedTypes) {
	         @Override
	         
	          public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
		          Log.d(TAG, "上传成功");
		          Log.d(TAG, headers.toString());
		          
		          String srt2="";
		      		try {
						srt2 = new String(responseBody, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
		          Log.d(TAG, srt2);
	          }
	          @Override
	          public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
	              Throwable error) {
		          Log.d(TAG, "上传失败");
		          Log.d(TAG, headers.toString());
		          Log.d(TAG, ""+statusCode);
		          Log.d(TAG, String.valueOf(error.getMessage()));
		          
		          String srt2="";
		          if(responseBody != null){
		      		try {
						srt2 = new String(responseBody, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						Log.d(TAG, String.valueOf(e.getMessage()));
					}
		          }
		          Log.d(TAG, srt2);
	          }
	          @Override
	          public void onRetry(int retryNo) {
	              super.onRetry(retryNo);
	          }
	          @Override
	          public void onProgress(long bytesWritten, long totalSize) {
	              super.onProgress(bytesWritten, totalSize);
	              // Sending 256 of 1024 bytes gives 256*1.0/1024*100 = 25.
	              int progress = (int)(bytesWritten*1.0/totalSize *100);
	              
	              Log.e("上传 Progress>>>>>", bytesWritten +" / " +totalSize);
	          }
	          
          });
    }

    
    /**
	 * android上传文件到服务器
	 * @param uploadFile 需要上传的文件
	 * @param urlserver 请求的url
	 */
    @Background
    public void uploadFile2( String uploadFile, String urlserver){
    	
    	
	    // Lets the blocking network I/O below run on this background thread. The relaxed policy
	    // stays on that thread afterwards.
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy);
    	Log.d(TAG, "upload begin");

		// The body is "--boundary" CRLF, the part header, the file bytes, then CRLF and
		// "--boundary--". The boundary must match the one in the Content-Type header.
		String boundary = "---------------------------265001916915724";
		String twoHyphens = "--"; 
		String lineEnd = "\r\n";
		
		int bytesRead, bytesAvailable, bufferSize;
		
		// Chunk sizes come from available(), capped at 512 KiB. A 700 KiB file is sent as 512 KiB
		// and then 188 KiB; the next read returns 0 and the loop ends.
		int maxBufferSize = 512*1024;

		try
		{
			Log.d(TAG, "try");

			// Construct the multipart request body
			URL url = new URL(urlserver);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
		
		
			DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream()); 
			FileInputStream fin = new FileInputStream(uploadFile);
			
			Log.d(TAG, "开始上传images");

			
			  String filename = "abc123.jpg";
			  
        	  //** File Header
        	  String fileMeta = "Content-Disposition: form-data; name=\"GoodsPhotoFile\"; filename=\"" + filename + "\"" + lineEnd + 
        			"Content-Type: image/jpeg" + lineEnd + lineEnd;
        	  // The opening boundary line and the part header are written before any file bytes.
        	  dos.write( (twoHyphens + boundary + lineEnd +
        			  fileMeta).getBytes());
			  
			// Read file
			bytesAvailable = fin.available();
			
			bufferSize = Math.min(bytesAvailable, maxBufferSize);
			byte[] buffer = new byte[bufferSize];
			bytesRead = fin.read(buffer, 0, bufferSize);

			while (bytesRead > 0)
			{
				dos.write(buffer, 0, bufferSize);
				bytesAvailable = fin.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = fin.read(buffer, 0, bufferSize);
			}

        	  // The closing boundary has two hyphens at both ends, which marks the end of the
        	  // multipart body.
        	  String endline = lineEnd + twoHyphens + boundary + twoHyphens; 
        	  dos.writeBytes(endline);

        	  // Asking for the response code finishes sending the request, so the body must be
        	  // fully written before this line.
        	  Log.d(TAG, httpURLConnection.getResponseCode()+"");
      		  Log.d(TAG, httpURLConnection.getResponseMessage()+"");
      		  
      		  System.out.println(httpURLConnection.getResponseCode()+"");
      		  System.out.println(httpURLConnection.getResponseMessage()+"");
      		
      			if (dos != null) {
      				dos.flush();
      				dos.close();

      			}
      		    
			// The reply lines are joined with CRLF and only logged. Any failure in this method is
			// logged and never reaches the caller or the UI.
			BufferedReader input =new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
    		String oneLine = "";
    		StringBuilder response = new StringBuilder();
    		while ((oneLine=input.readLine())!=null) {
    			response.append( oneLine+lineEnd );
    		}
    		Log.d(TAG, response.toString()+"");
    		Log.d(TAG, "upload success-----------------------------------------");

		}

		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, String.valueOf(e.getMessage()));
			Log.d(TAG, "upload fail");

		}
	}
	
    
}
