package com.torletra.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.torletra.R;
import com.torletra.common;

import java.io.File;
import java.util.Collections;

/**
 * Barcode scanner: takes a picture with the device camera and returns the code it shows as
 * SEARCH_BARCODE (RESULT_OK), or RESULT_CANCELED when there is none.
 */
public class BarCodeCapture extends Activity {

	private static final int REQUEST_PICTURE = 1;

	/* The camera saves the full picture here; its "data" extra is only a small thumbnail. */
	private File mPicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		mPicture = new File(getCacheDir(), "capture.jpg");
		if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
						.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.torletra.capture", mPicture))
						.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_PICTURE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.capture_no_camera, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap picture = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
		if (resultCode == RESULT_OK && mPicture.length() > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mPicture.getPath(), options);
			// About 2000 pixels a side are plenty for a barcode and keep the decode quick.
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 2000);
			options.inJustDecodeBounds = false;
			picture = BitmapFactory.decodeFile(mPicture.getPath(), options);
		}
		mPicture.delete();
		String code = picture != null ? decode(picture) : null;
		if (code != null) {
			setResult(RESULT_OK, new Intent().putExtra(common.SEARCH_BARCODE, code));
		} else {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, R.string.capture_no_code, Toast.LENGTH_SHORT).show();
			}
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/* the text of the barcode in the picture, or null */
	static String decode(Bitmap picture) {
		int width = picture.getWidth(), height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return new MultiFormatReader().decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
