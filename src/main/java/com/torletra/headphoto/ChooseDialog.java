package com.torletra.headphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.torletra.common;

/**
 * Offers the camera or the album for a photo. The pick is started through the crop helper's
 * activity: goods photos (forGoods) come back under REQUEST_GOODS_PIC_FROM_CAMERA / _ALBUM, head
 * photos under HEAD_FROM_CAMERA / HEAD_FROM_ALBUM.
 */
public class ChooseDialog {

	private final Context mContext;
	private final CropHelper mCropHelper;
	private final boolean mForGoods;

	public ChooseDialog(Context context, CropHelper cropHelper, boolean forGoods) {
		mContext = context;
		mCropHelper = cropHelper;
		mForGoods = forGoods;
	}

	public void popSelectDialog() {
		new AlertDialog.Builder(mContext)
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							mCropHelper.mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
									mForGoods ? common.REQUEST_GOODS_PIC_FROM_CAMERA : common.HEAD_FROM_CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							mCropHelper.mActivity.startActivityForResult(intent,
									mForGoods ? common.REQUEST_GOODS_PIC_FROM_ALBUM : common.HEAD_FROM_ALBUM);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
