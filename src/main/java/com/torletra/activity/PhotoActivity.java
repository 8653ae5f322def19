package com.torletra.activity;

import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * A chat picture full screen: the "photo" Uri (local or remote), through the image loader after
 * the "thumbnail" Uri, when given.
 */
@EActivity(R.layout.de_ac_photo)
public class PhotoActivity extends BaseActivity {

	@ViewById(R.id.photo_image)
	ImageView image;

	@AfterViews
	protected void initView() {
		Uri photo = getIntent().getParcelableExtra("photo");
		Uri thumbnail = getIntent().getParcelableExtra("thumbnail");
		if (thumbnail != null) {
			ImageLoader.getInstance().displayImage(thumbnail.toString(), image);
		}
		if (photo != null) {
			ImageLoader.getInstance().displayImage(photo.toString(), image);
		}
	}
}
