/*
 * A form for adding a seller's goods item or updating an existing one, chosen by the GOODS_EDIT
 * extra. The goods_save object and the goodsPrefs draft mirror the form: saveData() copies the
 * views into both, and restoreData() loads them back. So the draft survives leaving the screen and
 * is reloaded each time the form is built. Saving runs checkData() on the UI thread, then update()
 * posts goods_save in the background and finishes with a result code. Pictures live in the static
 * Bimp.tempSelectBitmap list, which PhotosGridAdapter draws and onActivityResult() extends after a
 * camera or album pick through CropHelper.
 */
package com.torletra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletra.BaseActivity;
import com.torletra.GoodsPrefs_;
import com.torletra.MyPrefs_;
import com.torletra.common;
import com.torletra.R;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.GoodsNew;
import com.torletra.entity.bean.GoodsSeller;
import com.torletra.entity.bean.Photos;
import com.torletra.entity.bean.Point;
import com.torletra.headphoto.ChooseDialog;
import com.torletra.headphoto.CropHelper;
import com.torletra.http.MyRestClient;
import com.torletra.image.Bimp;
import com.torletra.image.ImageItem;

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
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * AndroidAnnotations generates SellerGoodsActivity_ from this class, and that subclass binds the
 * layout, annotated views, prefs and REST client. Intents must name the generated subclass, as
 * selectType() does for its own target.
 */
@EActivity(R.layout.seller_product_add)
public class SellerGoodsActivity  extends BaseActivity {
	public static final String TAG = SellerGoodsActivity.class.getSimpleName();

	@ViewById(R.id.title)
	TextView title;

	@ViewById(R.id.barcode)
	EditText barcode;

	@ViewById(R.id.barcode_more)
	ImageView barcode_more;

	@ViewById(R.id.category)
	TextView category;
	@ViewById(R.id.category_more)
	ImageView category_more;

	@ViewById(R.id.sale_price)
	EditText price;

	@ViewById(R.id.noScrollgridview)
	GridView noScrollgridview;

	@ViewById(R.id.goods_spec)
	EditText goods_spec;

	@ViewById(R.id.name)
	EditText name;

	@ViewById(R.id.discount)
	EditText discount;

	@ViewById(R.id.set_price)
	EditText set_price;

	@ViewById(R.id.set_num)
	EditText set_num;

	@ViewById(R.id.goods_brand)
	EditText goods_brand;

	@ViewById(R.id.goods_locality)
	EditText goods_locality;

	@ViewById(R.id.remark)
	EditText remark;

	@ViewById(R.id.save)
	TextView save;

	/**
	 * Read once from the GOODS_EDIT extra: 1 adds and 2 updates. Any other value, including the
	 * default 0, leaves the title unset and makes update() send nothing.
	 */
	private int edit_mode;

	/**
	 * Set only in mode 2, from the Serializable "GOODS" extra.
	 */
	private GoodsSeller mGoodsSeller;
	private GoodsNew goods;

	/**
	 * The draft that saveData() and restoreData() keep in step with the form. onSaveGoods() passes
	 * it as both arguments of update(), and onSaveInstanceState() puts it in the bundle.
	 */
	private GoodsNew goods_save;
	
	/**
	 * Server photo paths, not bitmaps. restoreData() appends the paths it splits out of
	 * goodsPrefs, and saveData() joins them back; the grid never reads this list.
	 */
	private List<Photos> goods_photos;

	/**
	 * Holds the SEARCH_BARCODE extra at start and is replaced by each scan result.
	 */
	private String mBarcode;

	private ChooseDialog mDialog;

	/**
	 * Is -1 when the launcher gives no SHOP_ID, and is forwarded unchanged to the type picker and
	 * the scanner.
	 */
	private  int shop_id;

	private PhotosGridAdapter adapter; // 自定义的适配器

	/**
	 * Refreshed from myPrefs on every update() call, so a token changed elsewhere is picked up on
	 * the next save.
	 */
	private String token = "";

	/**
	 * Comes from the type picker's GOODS_TYPE_ID (0 if absent) or from the stored draft, and is
	 * saved as a string.
	 */
	private int goods_type_id;
	/**
	 * Is null until a type is picked or a draft is restored.
	 */
	private String goods_type_id_str;

	private int goods_type;

	public static Bitmap bitmap;
	/**
	 * Static and rebuilt in every init(), so it always refers to the newest activity instance.
	 */
	private static CropHelper mCropHelper;

	@Pref
	MyPrefs_ myPrefs;


	@Pref
	GoodsPrefs_ goodsPrefs;

	@RestService
	MyRestClient myRestClient;

	/**
	 * Runs after prefs and the REST client are injected but before views are bound, so it only
	 * reads intent extras and builds non-view helpers. The request factory is swapped before any
	 * call that update() makes.
	 */
	@AfterInject
	protected void init() {
		goods = new GoodsNew();
		goods_save = new GoodsNew();
		goods_photos = new ArrayList<Photos>();
		myRestClient.getRestTemplate().setRequestFactory(
				new HttpComponentsClientHttpRequestFactory());

		shop_id = getIntent().getIntExtra("SHOP_ID", -1);
		mBarcode = getIntent().getStringExtra("SEARCH_BARCODE");
		edit_mode = getIntent().getIntExtra("GOODS_EDIT", 0);
		goods_type = getIntent().getIntExtra("GOODS_TYPE", 0);

		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);

		mCropHelper = new CropHelper(this);
		mDialog = new ChooseDialog(this, mCropHelper, true);
	}

	/**
	 * Runs once the views are bound. Mode 2 copies the passed GoodsSeller into the views and calls
	 * saveData(), so goodsPrefs already holds those values when restoreData() reloads the form at
	 * the end.
	 */
	@AfterViews
	protected void initView() {

		// 1 = add goods, 2 = edit existing goods
		if (edit_mode == 1) {
			title.setText("添加商品");
			save.setText("添加");
			// Posted, so a scanned code is shown over the draft that restoreData() loads below.
			if (mBarcode != null)
				updateBarCode(mBarcode);
		} else if (edit_mode == 2) {
			title.setText("更新商品");
			save.setText("更新");
			mGoodsSeller = (GoodsSeller) getIntent().getSerializableExtra(
					"GOODS");
			name.setText(mGoodsSeller.getGoods_name());
			barcode.setText(mGoodsSeller.getBar_code());
			category.setText(mGoodsSeller.getGoods_type_name());

			price.setText(mGoodsSeller.getSale_price());
			discount.setText(mGoodsSeller.getDiscount());
			set_price.setText("");
			set_num.setText("");

			goods_brand.setText(mGoodsSeller.getGoods_brand());
			goods_locality.setText(mGoodsSeller.getGoods_locality());
			goods_spec.setText(mGoodsSeller.getGoods_spec());
			remark.setText("");
			// goods_type_id is still 0 here, so the draft stores "0" as the type id next to the
			// seller entry's category name. An empty wholesale count is stored as 0 and later
			// shown as "0".
			saveData();
		}

		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PhotosGridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		// Both branches open the same chooser dialog, so tapping the add cell or any picture
		// starts a new pick.
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == Bimp.tempSelectBitmap.size()) {
					mDialog.popSelectDialog();
				} else {
					mDialog.popSelectDialog();
				}
			}
		});
		
		// Runs last in every mode, so what the user sees is always the goodsPrefs draft.
		restoreData();
	}

	/**
	 * Saving first keeps the current input as the draft that the next visit restores.
	 */
	@Click(R.id.back)
	void back() {
		saveData();
		closeKeyBoard();
		onBackPressed();
	}

	/**
	 * The pick comes back in the REQUEST_EDIT_GOODS_TYPE_SELECT case of onActivityResult().
	 */
	@Click({ R.id.category_more_click, R.id.category, R.id.category_more })
	void selectType() {
		Intent intent = new Intent();
		intent.setClass(this, SelectGoodsTypeActivity_.class);
		intent.putExtra("SHOP_ID", shop_id);
		startActivityForResult(intent, common.REQUEST_EDIT_GOODS_TYPE_SELECT);

	}

	/**
	 * The scanner replies with a SEARCH_BARCODE extra, which is handled in the
	 * SCANNING_REQUEST_CODE case.
	 */
	@Click({ R.id.barcode_more_click, R.id.barcode_more })
	void scanBarcode() {
		Intent intent = new Intent();
		intent.setClass(this, BarCodeCapture.class);
		intent.putExtra("SELLER_BARCODE", 2);
		intent.putExtra("SHOP_ID", shop_id);
		startActivityForResult(intent, common.SCANNING_REQUEST_CODE);
	}

	/**
	 * Nothing is cleared unless the user confirms in the dialog.
	 */
	@Click(R.id.reset)
	void onReset() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认重置所有内容吗？");
		builder.setTitle("重置");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						resetData();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	};

	/**
	 * Only when every field is filled are the views copied into goods_save and handed to the
	 * background update(); otherwise checkData() has already shown a toast.
	 */
	@Click(R.id.save)
	void onSaveGoods() {
		closeKeyBoard();
		if (checkData()) {
			saveData();
			update(goods_save, goods_save);
		}
	}

	void save() {
		goods.setBar_code("123456");
		goods.setGoods_name("test测试2");
		goods.setGoods_type_id(String.valueOf(goods_type_id));
		goods.setGoods_type_ids(goods_type_id_str);
		goods.setSale_price("10");
		goods.setDiscount("0.8");
		goods.setSet_num(10);
		goods.setSet_price("9");
		Photos photos = new Photos();
		photos.setPhoto_path("./uploads/pic/goodsphoto/657a7d68460d881afe1e5a274e29a103.jpg");
		photos.setThumbnail_path("./uploads/pic/goodsphoto/657a7d68460d881afe1e5a274e29a103_thumb.jpg");

		goods_save.setGoods_brand("测试");
		goods_save.setGoods_locality("成都");
		goods_save.setGoods_spec("测试，测试2，测试3");

		goods_photos.add(photos);

		goods.setPhotos(goods_photos);
		goods.setRemark("remark");
		update(goods, goods);
	}

	@UiThread
	void updateGoodsType(String goodstype) {
		category.setText(goodstype);
	}

	/**
	 * Keeps mBarcode equal to the text shown in the barcode field.
	 */
	@UiThread
	void updateBarCode(String code) {
		mBarcode = code;
		barcode.setText(mBarcode);
	}

	/**
	 * Starts another adapter counting pass, so the grid is refreshed each time the activity
	 * returns from being stopped.
	 */
	protected void onRestart() {
		adapter.update();
		super.onRestart();
	}

	/**
	 * Any result other than RESULT_CANCELED is handled by its request code. Camera and album
	 * results go to mCropHelper with REQUEST_GOODS_PIC_SELECT. A REQUEST_GOODS_PIC_SELECT result
	 * whose "data" extra holds a Bitmap is wrapped in an ImageItem and added to
	 * Bimp.tempSelectBitmap.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case common.SCANNING_REQUEST_CODE: {
				String code = data.getStringExtra("SEARCH_BARCODE");
				if (code != null) {
					updateBarCode(code);
				}
				break;
			}

			case common.REQUEST_EDIT_GOODS_TYPE_SELECT: {
				// Is 0 when the picker sends no id; saveData() then stores "0".
				goods_type_id = data.getIntExtra("GOODS_TYPE_ID", 0);
				goods_type_id_str = data.getStringExtra("GOODS_TYPE");
				updateGoodsType(data.getStringExtra("GOODS_TYPE_NAME"));
				break;
			}
			case common.REQUEST_GOODS_PIC_FROM_CAMERA: {
				mCropHelper.getDataFromCamera(data, common.REQUEST_GOODS_PIC_SELECT);
				break;
			}
			case common.REQUEST_GOODS_PIC_FROM_ALBUM: {
				mCropHelper.getDataFromAlbum(data, common.REQUEST_GOODS_PIC_SELECT);
				break;
			}
			case common.REQUEST_GOODS_PIC_SELECT: {
				if (data != null && data.getParcelableExtra("data") != null) {
					Bitmap bm = (Bitmap) data.getParcelableExtra("data");
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					Bimp.tempSelectBitmap.add(takePhoto);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	@Background
	void getLocationFormLL() {
		try {
			String akey = getResources().getString(R.string.baidu_akey);
			String url = System.getProperty("torletra.server", "http://api.map.baidu.com") + "/geoconv/v1/?coords={lon},{lat}&from=5&to=6&ak={akey}";
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.getMessageConverters().add(
					new StringHttpMessageConverter());
			ResponseEntity<String> response = restTemplate.exchange(url,
					HttpMethod.GET, null, String.class, "", "", akey);
			String result = response.getBody();
			if (result != null) {
				try {
					JSONTokener jsonParser = new JSONTokener(result);
					JSONObject obj = (JSONObject) jsonParser.nextValue();
					int status = obj.getInt("status");
					if (status == 0) {
						JSONObject object = (JSONObject) obj
								.getJSONArray("result").get(0);
						Point p = new Point();
					}
				} catch (JSONException ex) {
					Log.d(TAG, "===============get bd09 error : "
							+ ex.getMessage());
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "=============== ll to bd09 error : " + e.getMessage());
		}
	}

	/**
	 * Runs off the UI thread and sends nothing unless myPrefs reports a login. Both modes post
	 * through addGoods with the current token. A response code of 1 sets GOODS_ADD_OK or
	 * GOODS_UPDATE_OK and finishes the activity. Any other code, a null bean or an exception is
	 * only logged, and the form stays open.
	 */
	@Background
	void update(GoodsNew goods_new, GoodsNew goods_update) {
		try {
			if (myPrefs.isLogin().get()) {
				token = myPrefs.AccessToken().get();
				if (edit_mode == 1) {

					ResponseBean bean = myRestClient.addGoods(token, goods_new);
					if (bean != null && bean.getCode() == 1) {
						setResult(common.GOODS_ADD_OK);
						finish();
					} else
						Log.d(TAG, "添加商品 add fail.");
				} else if (edit_mode == 2) {
					ResponseBean bean = myRestClient.addGoods(token,
							goods_update);
					if (bean != null && bean.getCode() == 1) {
						setResult(common.GOODS_UPDATE_OK);
						finish();
					} else
						Log.d(TAG, "更新商品 update fail.");
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "===============商品管理 : " + e.getMessage());
		}
	}

	/**
	 * Flushes the views into goods_save and goodsPrefs first, so both the bundle and the draft
	 * hold the latest input.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    // Save UI state changes to the savedInstanceState.
	    // This bundle will be passed to onCreate if the process is
	    // killed and restarted.
		saveData();
	    savedInstanceState.putSerializable("goods", goods_save);
	   super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * The bundled goods_save is replaced again by restoreData(), which refills the views and
	 * goods_save from goodsPrefs. So the prefs draft is what ends up on screen.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	  // Always call the superclass so it can restore the view hierarchy
	   super.onRestoreInstanceState(savedInstanceState);

	    // Restore state members from saved instance
	   goods_save = (GoodsNew) savedInstanceState.getSerializable("goods");
	   restoreData();
	}
	
	/**
	 * Copies every view into goods_save and writes the same values to goodsPrefs in one apply().
	 * The category name is read from its TextView, and the type ids come from the fields that
	 * onActivityResult() or restoreData() set.
	 */
	void saveData() {
		String temp = set_num.getText().toString();   
		int num_set;
		// An empty count becomes 0. Other text goes through Integer.parseInt, which throws
		// NumberFormatException for anything that is not a decimal int.
		if(temp.isEmpty())
			num_set = 0;
		else
			num_set = Integer.parseInt(set_num.getText().toString());
		goods_save.setGoods_name(name.getText().toString());
		goods_save.setBar_code(barcode.getText().toString());
		goods_save.setGoods_type_id(String.valueOf(goods_type_id));
		goods_save.setGoods_type_ids(goods_type_id_str);
		goods_save.setSale_price(price.getText().toString());
		goods_save.setDiscount(discount.getText().toString());
		goods_save.setSet_price(set_price.getText().toString());
		goods_save.setSet_num(num_set);
		goods_save.setGoods_brand(goods_brand.getText().toString());
		goods_save.setGoods_locality(goods_locality.getText().toString());
		goods_save.setGoods_spec(goods_spec.getText().toString());
		goods_save.setRemark(remark.getText().toString());
		goods_save.setPhotos(goods_photos);
		
		// comma-joined paths, split again in restoreData()
		String p_path = "";
		String p_path_thumbnail = "";
		// For photos a.jpg and b.jpg the loop builds "a.jpg,b.jpg," and the substring drops the
		// last comma. With no photos both strings stay empty, which restoreData() reads as "no
		// photos".
		if(!goods_photos.isEmpty()) {
			for(int i = 0; i < goods_photos.size(); i++) {
				p_path = p_path + goods_photos.get(i).getPhoto_path() + ",";
				p_path_thumbnail = p_path_thumbnail + goods_photos.get(i).getThumbnail_path() + ",";
			}
			p_path = p_path.substring(0, p_path.length() - 1);
			p_path_thumbnail = p_path_thumbnail.substring(0, p_path_thumbnail.length() - 1);
		}
		//save to local cache
		goodsPrefs.edit()
		.name().put(name.getText().toString())
		.barcode().put(barcode.getText().toString())
		.category_name().put(category.getText().toString())
		.category_type_id().put(String.valueOf(goods_type_id))
		.category_type_ids().put(goods_type_id_str)
		.price().put(price.getText().toString())
		.discount().put(discount.getText().toString())
		.set_price().put(set_price.getText().toString())
		.set_num().put(num_set)
		.goods_brand().put(goods_brand.getText().toString())
		.goods_locality().put(goods_locality.getText().toString())
		.goods_spec().put(goods_spec.getText().toString())
		.remark().put(remark.getText().toString())
		.photo_path().put(p_path)
		.thumbnail_path().put(p_path_thumbnail)
		.apply();
	}

	/**
	 * Makes the field focusable in both touch and non-touch mode first, because requestFocus() has
	 * no effect on a view that cannot take focus.
	 */
	private void  setEditFocus(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
	}

	/**
	 * Stops at the first empty field in form order and shows a toast for it, or returns true when
	 * none is empty. The category is a TextView filled by selectType(), so it gets no focus.
	 */
	boolean checkData() {
		if (name.getText().toString().isEmpty()) {
			setEditFocus(name);
			showShortToast("商品名称不能为空!");
		} else if (barcode.getText().toString().isEmpty()) {
			showShortToast("条码不能为空!");
			setEditFocus(barcode);
		} else if (category.getText().toString().isEmpty()) {
			showShortToast("分类不能为空!");
		} else if (price.getText().toString().isEmpty()) {
			showShortToast("价格不能为空!");
			setEditFocus(price);
		} else if (discount.getText().toString().isEmpty()) {
			showShortToast("折扣不能为空!");
			setEditFocus(discount);
		} else if (set_price.getText().toString().isEmpty()) {
			showShortToast("批发价不能为空!");
			setEditFocus(set_price);
		} else if (set_num.getText().toString().isEmpty()) {
			showShortToast("批发数量不能为空!");
			setEditFocus(set_num);
		} else if (goods_brand.getText().toString().isEmpty()) {
			showShortToast("品牌不能为空!");
			setEditFocus(goods_brand);
		} else if (goods_locality.getText().toString().isEmpty()) {
			showShortToast("产地不能为空!");
			setEditFocus(goods_locality);
		} else if (goods_spec.getText().toString().isEmpty()) {
			showShortToast("规格不能为空!");
			setEditFocus(goods_spec);
		} else if (remark.getText().toString().isEmpty()) {
			showShortToast("描述不能为空!");
			setEditFocus(remark);
		} else {
			return true;
		}
		// Reached after any toast branch, so onSaveGoods() neither saves nor sends.
		return false;
	}

	/**
	 * Reverses saveData(): fills the views and goods_save from goodsPrefs.
	 */
	void restoreData() {
		name.setText(goodsPrefs.name().get());
		barcode.setText(goodsPrefs.barcode().get());
		category.setText(goodsPrefs.category_name().get());
		price.setText(goodsPrefs.price().get());
		discount.setText(goodsPrefs.discount().get());
		set_price.setText(goodsPrefs.set_price().get());
		// A count of 0 saved from an empty field comes back as the text "0".
		set_num.setText("" + goodsPrefs.set_num().get());
		goods_brand.setText(goodsPrefs.goods_brand().get());
		goods_locality.setText(goodsPrefs.goods_locality().get());
		goods_spec.setText(goodsPrefs.goods_spec().get());
		remark.setText(goodsPrefs.remark().get());
		
		goods_save.setGoods_name(goodsPrefs.name().get());
		goods_save.setBar_code(goodsPrefs.barcode().get());
		goods_save.setGoods_type_id(goodsPrefs.category_type_id().get());
		goods_save.setGoods_type_ids(goodsPrefs.category_type_ids().get());
		// saveData() reads the category from these fields, so the restored draft keeps it.
		String type_id = goodsPrefs.category_type_id().get();
		// An empty stored id becomes 0 instead of reaching parseInt.
		goods_type_id = type_id.isEmpty() ? 0 : Integer.parseInt(type_id);
		goods_type_id_str = goodsPrefs.category_type_ids().get();
		goods_save.setSale_price(goodsPrefs.price().get());
		goods_save.setDiscount(goodsPrefs.discount().get());
		goods_save.setSet_price(goodsPrefs.set_price().get());
		goods_save.setSet_num(goodsPrefs.set_num().get());
		goods_save.setGoods_brand(goodsPrefs.goods_brand().get());
		goods_save.setGoods_locality(goodsPrefs.goods_locality().get());
		goods_save.setGoods_spec(goodsPrefs.goods_spec().get());
		goods_save.setRemark(goodsPrefs.remark().get());
		
		String p_path = goodsPrefs.photo_path().get();
		String p_path_thumbnail = goodsPrefs.thumbnail_path().get();
		// Paths are split on commas and paired by index with the thumbnail list. For example,
		// "a.jpg,b.jpg" with "a_t.jpg,b_t.jpg" appends two Photos to goods_photos.
		if(!p_path.isEmpty()) {
			String[] paths = p_path.split(",");
			String[] paths_thumbnail = p_path_thumbnail.split(",");
			for(int i = 0; i < paths.length; i++) {
				Photos photo_temp = new Photos();
				photo_temp.setPhoto_path(paths[i]);
				photo_temp.setThumbnail_path(paths_thumbnail[i]);
				goods_photos.add(photo_temp);
			}
		}
		goods_save.setPhotos(goods_photos);
	}
	
	/**
	 * Clears the views, goods_save and the selected bitmaps, and sets Bimp.max to 0 so the
	 * adapter's count restarts. goodsPrefs, goods_photos, goods_type_id and goods_type_id_str keep
	 * their values until the next saveData() writes the cleared views back to the prefs.
	 */
	void resetData() {
		name.setText("");
		barcode.setText("");
		category.setText("");
		price.setText("");
		discount.setText("");
		set_price.setText("");
		set_num.setText("");
		goods_brand.setText("");
		goods_locality.setText("");
		goods_spec.setText("");
		remark.setText("");
		
		goods_save.setGoods_name("");
		goods_save.setBar_code("");
		goods_save.setGoods_type_id("");
		goods_save.setGoods_type_ids("");
		goods_save.setSale_price("");
		goods_save.setDiscount("");
		goods_save.setSet_price("");
		goods_save.setSet_num(0);
		goods_save.setGoods_brand("");
		goods_save.setGoods_locality("");
		goods_save.setGoods_spec("");
		goods_save.setRemark("");
		
		Bimp.max = 0;
		Bimp.tempSelectBitmap.clear();
		adapter.update();
	}

	/**
	 * Draws Bimp.tempSelectBitmap plus a trailing add cell. It must be built on the UI thread,
	 * because its Handler binds to the creating thread's looper and calls notifyDataSetChanged()
	 * there.
	 */
	public class PhotosGridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public PhotosGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		// one extra cell for the "add picture" button, at most 9 cells
		public int getCount() {
			// With 3 pictures this returns 4. At 9 it returns 9, so no add cell is drawn.
			return (Bimp.tempSelectBitmap.size() == 9) ? 9
					: (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Belongs to the thread that constructed the adapter. A message with what 1 redraws the
		 * whole grid.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * A worker thread raises Bimp.max one step at a time toward Bimp.tempSelectBitmap.size().
		 * It posts a refresh for each step and one more when the two match. For example, with max
		 * 0 and 2 pictures, max becomes 1, then 2, and the loop then exits after sending three
		 * messages.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}
}
