/*
 * Reads the NewModle extra and adds one ImageView per picture URL to a vertical layout, loading
 * each through the ImageLoader that App initialised.
 */
package com.torletra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.R;
import com.torletra.bean.NewModle;

/**
 * The pictures of one news item ("newModle"), one under the other.
 */
public class DetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		// The extra must be present; without it the screen has nothing to show.
		NewModle newModle = (NewModle) getIntent().getSerializableExtra("newModle");
		LinearLayout images = (LinearLayout) findViewById(R.id.details_images);
		if (newModle.getImagesModle() != null) {
			for (Object url : newModle.getImagesModle().getImgList()) {
				ImageView image = new ImageView(this);
				// Keeps each picture's aspect ratio when it is scaled to the layout width.
				image.setAdjustViewBounds(true);
				images.addView(image);
				ImageLoader.getInstance().displayImage(String.valueOf(url), image);
			}
		}
	}
}
