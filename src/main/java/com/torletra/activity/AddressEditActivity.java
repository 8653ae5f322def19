/*
 * Form for creating or editing one shipping address, with the mode taken from the ADDRESS extra (1
 * add, 2 update). In update mode, init reads the passed Buyer_address, parses its coordinates and
 * default flag, and initView fills in the fields. Picking a point on the map screen sets
 * pt_selected, fills the region and address text, and starts getLocationFormLL, which asks a
 * coordinate conversion service for a second pair stored in pt_selected_mc. Saving checks the
 * fields and the presence of pt_selected_mc, copies the form into both request objects, and update
 * sends the add or update call. On a response code of 1, update sets ADDRESS_ADD_OK or
 * ADDRESS_UPDATE_OK and finishes.
 */
package com.torletra.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.entity.PostAddressAdd;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.Buyer_address;
import com.torletra.entity.bean.Point;
import com.torletra.entity.bean.RequestAddress;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.iosswitch.ShSwitchView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@EActivity(R.layout.activity_address_edit)
public class AddressEditActivity extends BaseActivity {
	public static final String TAG = AddressEditActivity.class.getSimpleName();
	@Pref
	MyPrefs_ myPrefs;

	@ViewById(R.id.name)
	TextView name;
	@ViewById(R.id.region)
	TextView region;
	@ViewById(R.id.address)
	TextView address_text;
	@ViewById(R.id.phone)
	TextView phone;
	@ViewById(R.id.switch_primary)
	ShSwitchView isPrimary;

	private String token = "";
	private String mAddress;
	/**
	 * In update mode this is the payload for updateAddress and keeps the address id it arrived
	 * with; address_new is the payload for addAddress.
	 */
	private Buyer_address address_old;
	private RequestAddress address_new;
	private int edit_mode;// 1:add 2:update
	/**
	 * 1 when the address is the default, 0 otherwise.
	 */
	private int mPrimary;

	@RestService
	MyRestClient myRestClient;
	/**
	 * Converted coordinate pair kept as strings. In add mode it stays null until a map point has
	 * been converted.
	 */
	private Point pt_selected_mc;
	private LatLng pt_selected;

	@AfterInject
	protected void init() {
		address_new = new RequestAddress();
		address_old = new Buyer_address();
		myRestClient.getRestTemplate().setRequestFactory(
				new HttpComponentsClientHttpRequestFactory());
		edit_mode = getIntent().getIntExtra("ADDRESS", 0);
		mPrimary = 0;
		if (edit_mode == 1) {

		} else if (edit_mode == 2) {
			address_old = (Buyer_address) getIntent().getSerializableExtra(
					"ADDRESS_UPDATE");
			// LatLng takes latitude first, so Yzb is read as latitude and Xzb as longitude;
			// onSaveAddress writes them back the same way.
			pt_selected = new LatLng(Double.parseDouble(address_old.getYzb()),
					Double.parseDouble(address_old.getXzb()));
			pt_selected_mc = new Point();
			pt_selected_mc.setX(address_old.getMktxzb());
			pt_selected_mc.setY(address_old.getMktyzb());
			try {
				// If is_default is not an integer, mPrimary stays 0 and only a log line is
				// written.
				mPrimary = Integer.valueOf(address_old.getIs_default());
			} catch (Exception ex) {
				Log.d(TAG, "parse is default error");
			}
		}
	}

	@AfterViews
	protected void initView() {
		if (edit_mode == 2) {
			name.setText(address_old.getConsignee());
			phone.setText(address_old.getPhone());
			// Both the region and address fields show the stored detail address.
			region.setText(address_old.getDetail_address());
			address_text.setText(address_old.getDetail_address());
			// The switch is turned on only for a flag of exactly 1; any other value leaves it in
			// its layout state.
			if (mPrimary == 1)
				isPrimary.setOn(true);
		}
	}

	@Click(R.id.nav_back)
	void back() {
		closeKeyBoard();
		onBackPressed();
	}

	@Click(R.id.btn_location)
	void selectPosition() {
		Intent intent = new Intent();
		intent.setClass(this, AddressMapSelectActivity_.class);
		startActivityForResult(intent, common.REQUEST_CODE_ADDRESS_MAP_SELECT);
	}

	@Click(R.id.btn_save)
	void onSaveAddress() {
		closeKeyBoard();
		// The switch, not the loaded flag, decides the saved default value.
		if (isPrimary.isOn()) {
			mPrimary = 1;
		} else
			mPrimary = 0;
		// Checks run in order and only the first failure shows a toast; with both the name and the
		// phone empty, only the name message appears.
		if (name.getText().toString().equals("")) {
			showShortToast("收件人姓名不能为空!");
		} else if (phone.getText().toString().equals("")) {
			showShortToast("电话不能为空!");
		} else if (region.getText().toString().equals("")) {
			showShortToast("区域不能为空!");
		} else if (address_text.getText().toString().equals("")) {
			showShortToast("收货地址不能为空!");
		} else if (pt_selected_mc == null) {
			showShortToast("位置信息获取中,请稍候!");
		} else {
			// Both objects are filled with the same values and update sends only the one that
			// matches edit_mode. address_new takes the default flag as an int, address_old as a
			// String.
			address_new.setConsignee(name.getText().toString());
			address_new.setDetail_address(address_text.getText().toString());
			address_new.setPhone(phone.getText().toString());
			address_new.setIs_default(mPrimary); 
			// Xzb holds the longitude and Yzb the latitude.
			address_new.setXzb(String.valueOf(pt_selected.longitude));
			address_new.setYzb(String.valueOf(pt_selected.latitude));
			address_new.setMktxzb(pt_selected_mc.getX());
			address_new.setMktyzb(pt_selected_mc.getY());

			address_old.setConsignee(name.getText().toString());
			address_old.setDetail_address(address_text.getText().toString());
			address_old.setPhone(phone.getText().toString());
			address_old.setIs_default(String.valueOf(mPrimary));
			address_old.setXzb(String.valueOf(pt_selected.longitude));
			address_old.setYzb(String.valueOf(pt_selected.latitude));
			address_old.setMktxzb(pt_selected_mc.getX());
			address_old.setMktyzb(pt_selected_mc.getY());
			update(address_new, address_old);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs a map result that carries LOCATION_ADDRESS; a missing LOCATION_LAT or LOCATION_LON
		// becomes 0.
		if (requestCode == common.REQUEST_CODE_ADDRESS_MAP_SELECT && resultCode == RESULT_OK && data != null
				&& data.getStringExtra("LOCATION_ADDRESS") != null) {
			pt_selected = new LatLng(data.getDoubleExtra("LOCATION_LAT", 0),
					data.getDoubleExtra("LOCATION_LON", 0));
			mAddress = data.getStringExtra("LOCATION_ADDRESS");
			setAddress(mAddress);
			// pt_selected_mc is cleared here and set again only after the background conversion
			// succeeds; saving waits until then.
			pt_selected_mc = null;
			getLocationFormLL();
		}
	}

	@Background
	void getLocationFormLL() {
		try {
			String akey = AddressEditActivity.this.getResources().getString(
					R.string.baidu_akey);
			// The host comes from the torletra.server system property, falling back to the default
			// service host. The {lon}, {lat} and {akey} placeholders are filled in that order from
			// the exchange arguments.
			String url = System.getProperty("torletra.server", "http://api.map.baidu.com") + "/geoconv/v1/?coords={lon},{lat}&from=5&to=6&ak={akey}";
			RestTemplate restTemplate = new RestTemplate();
			// Adds a String converter so the body comes back as raw text for JSONTokener.
			restTemplate.getMessageConverters().add(
					new StringHttpMessageConverter());
			String result = restTemplate
					.exchange(url, HttpMethod.GET, null, String.class,
							String.valueOf(pt_selected.longitude),
							String.valueOf(pt_selected.latitude), akey)
					.getBody();
			if (result != null) {
				try {
					JSONTokener jsonParser = new JSONTokener(result);
					// 此时还未读取任何json文本,直接读取就是一个JSONObject对象。
					int status = 0;
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					status = obj.getInt("status");
					// A status of 0 means success, and the first element of the result array
					// supplies x and y. With any other status pt_selected_mc stays null, so saving
					// keeps showing the waiting toast.
					if (status == 0) {
						JSONObject xy = (JSONObject) obj.getJSONArray("result")
								.get(0);
						Point pt1 = new Point();
						pt1.setX(xy.getString("x"));
						pt1.setY(xy.getString("y"));
						pt_selected_mc = pt1;
					}
				} catch (JSONException ex) {
					Log.d(TAG,
							"===============get bd09 error : " + ex.getMessage());
				}
			}
		} catch (Exception e) {
			// A network or parse failure only writes a log line.
			Log.d(TAG,
					"=============== ll to bd09 error : " + e.getMessage());
		}
	}

	@Click(R.id.set_primary)
	void setPrimary(){
		
	}
	
	@UiThread
	void updateRegion() {
		// Shows the converted pair as "x,y" in the region field.
		region.setText(String.valueOf(pt_selected_mc.getX()) + ","
				+ pt_selected_mc.getY());
	}

	@UiThread
	void setAddress(String address) {
		region.setText(address);
		address_text.setText(address);
	}

	@Background
	void update(RequestAddress addaddress, Buyer_address updateaddress) {
		try {
			if (myPrefs.isLogin().get()) {
				// The token is read again on every save.
				token = myPrefs.AccessToken().get();
				if (edit_mode == 1) {
					PostAddressAdd bean = myRestClient.addAddress(token,
							addaddress);
					// The result is set before finish, so AddressActivity sees ADDRESS_ADD_OK and
					// reloads its list.
					if (bean != null && bean.getCode() == 1) {
						Buyer_address newaddress = bean.getBuyer_address();
						if (newaddress != null) {
							Log.d(TAG,
									"newaddress :" + newaddress.getAddress_id());
							Log.d(TAG,
									"newaddress :" + newaddress.getConsignee());
							Log.d(TAG,
									"newaddress :"
											+ newaddress.getDetail_address());
							Log.d(TAG, "newaddress :" + newaddress.getXzb());
							Log.d(TAG, "newaddress :" + newaddress.getYzb());
							Log.d(TAG, "newaddress :" + newaddress.getMktxzb());
							Log.d(TAG, "newaddress :" + newaddress.getMktyzb());
						}
						setResult(common.ADDRESS_ADD_OK);
						finish();
					} else {
						Log.d(TAG, "PostAddressAdd add fail.");
					}
				} else if (edit_mode == 2) {
					// Sends the whole address_old, whose fields were overwritten from the form
					// while its address id stays as received.
					ResponseBean bean = myRestClient.updateAddress(token,
							updateaddress);
					if (bean != null && bean.getCode() == 1) {
						setResult(common.ADDRESS_UPDATE_OK);
						finish();
					} else {
						Log.d(TAG, "PostAddressAdd update fail.");
					}
				}
			}
		} catch (Exception e) {
			// On any failure the activity stays open, so the user can save again.
			Log.d(TAG,
					"===============update address : " + e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
