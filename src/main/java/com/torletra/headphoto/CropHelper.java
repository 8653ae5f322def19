package com.torletra.headphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.torletra.BaseActivity;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a photo from the camera or the album. The crop is started through the activity for the
 * caller's request code and returns the cropped Bitmap as the Parcelable extra "data".
 */
public class CropHelper {
	private static final String TAG = CropHelper.class.getSimpleName();

	final BaseActivity mActivity;

	public CropHelper(BaseActivity activity) {
		mActivity = activity;
	}

	/** The camera returns its picture as the Bitmap extra "data" (or a Uri); it is cropped. */
	public void getDataFromCamera(Intent data, int cropRequestCode) {
		if (data == null) {
			return;
		}
		Uri uri = data.getData();
		Bitmap photo = data.getParcelableExtra("data");
		if (uri == null && photo != null) {
			String saved = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), photo, null, null);
			uri = saved == null ? null : Uri.parse(saved);
		}
		crop(uri, cropRequestCode);
	}

	/** The album returns the picked image's Uri; it is cropped. */
	public void getDataFromAlbum(Intent data, int cropRequestCode) {
		if (data != null) {
			crop(data.getData(), cropRequestCode);
		}
	}

	private void crop(Uri uri, int requestCode) {
		if (uri == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		mActivity.startActivityForResult(intent, requestCode);
	}

	/** Writes the cropped Bitmap in the "data" extra to path as a JPEG. */
	public void savePhoto(Intent data, String path) {
		Bitmap photo = data.getParcelableExtra("data");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			Log.e(TAG, "save photo failed: " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "close failed: " + e.getMessage());
				}
			}
		}
	}
}
