/*
 * Reuses the photo grid of PhotoListActivity to pick a new avatar, either from the camera at grid
 * position 0 or from a listed photo. The chosen image goes through the system crop action and is
 * then uploaded. Request code 1 is the camera shot and 2 is the crop; a finished crop is written
 * to imageUri and uploaded with HttpClient.upFile under code 1. The upload answer arrives in
 * onSuccess as qiniuKye and is posted to /user.updateuserheadpic/<id> under code 2. Only after
 * that second success is GlobalVals.gUser updated and the screen closed.
 */
package com.pelvanex.android.user.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.android.base.utils.ComUtils;
import com.android.base.utils.LogHelpter;
import com.pelvanex.android.album.PhotoListActivity;
import com.pelvanex.android.net.HttpClient;
import com.pelvanex.android.utils.GlobalVals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改头像
 */
public class EditHeadIconActivity extends PhotoListActivity {

	/**
	 * Key returned by the upload, held between the two onSuccess calls so the second one can store
	 * it on the user.
	 */
	String qiniuKye;
	Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixed crop output file; every crop overwrites it, and the upload reads its path.
		imageUri = Uri.parse("file:///" + ComUtils.getSDPath() + "/image.jpg");
		// 隐藏完成按钮
		btnComplete.setVisibility(View.GONE);
		// 隐藏选中标识
		adapter.setCheckBoxShown(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the camera entry, so listed photos start at position 1 and photoLists is
		// read with position - 1.
		if(position == 0){
			if(ComUtils.getSDPath() != null){
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String path = ComUtils.getSDPath() + "/pelvanex/camera";
				File file = new File(path);
				if(!file.exists()){
					file.mkdirs();
				}
				// The timestamp gives each shot its own per-second file name in the camera folder.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
				camerePath = path + "/" +format.format(new Date())+".jpg";
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(camerePath))); //将拍摄的照片保存到指定路径
				startActivityForResult(intent, 1);
			}else{
				ComUtils.showMsg(this, "SD卡不存在");
			}
		}else{
			String path = photoLists.get(position - 1).getPath();
			Uri srcImageUri = Uri.parse("file://"+path);
			cropImageUri(srcImageUri, 100, 100, 2);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera writes to camerePath instead of returning image data, so that file is what
		// gets cropped.
		if(requestCode == 1 && resultCode == RESULT_OK){
			if(camerePath != null){
				Uri srcImageUri = Uri.parse("file://"+camerePath);
				cropImageUri(srcImageUri, 100, 100, 2);
			}
		}
		// The crop wrote its result to imageUri through EXTRA_OUTPUT, so the upload reads that
		// file.
		if(requestCode == 2 && resultCode == RESULT_OK){
			//上传头像
			HttpClient.upFile(imageUri.getPath(), 1, this);
			LogHelpter.i("user choose upload head icon", "path:"+imageUri.getPath());
			infoDialog.show("头像上传中...");
		}
	}

	/**
	 * 回调
	 */
	@Override
	public void onSuccess(int retCode, String result) {
		super.onSuccess(retCode, result);
		// retCode 1 is the answer to the file upload from upFile; retCode 2 is the answer to the
		// profile update posted below.
		if (retCode == 1) {
			qiniuKye = result;
			// 请求修改
			Map<String, Object> params = new HashMap<>();
			params.put("headKey", qiniuKye);
			params.put("imgKey", GlobalVals.gUser.getHeadUrl());
			HttpClient.postData(this, String.format(
					"/user.updateuserheadpic/%d", GlobalVals.gUser.getId()),
					params, 2, this);
			infoDialog.show("正在修改头像...");
		}
		if (retCode == 2) {
			LogHelpter.i("user change head icon", "key:"+qiniuKye);
			GlobalVals.gUser.setHeadUrl(qiniuKye);
			finish();
		}
	}

	/**
	 * 回调错误
	 */
	@Override
	public void onFail(int retCode, String errMsg) {
		super.onFail(retCode, errMsg);
		ComUtils.showMsg(this, "头像更换失败");
	}

	
	/**
	 * 裁剪图片
	 * @param uri
	 * 输入图片的路径Uri
	 * @param outputX
	 * 输出图片的宽度
	 * @param outputY
	 * 输出图片的高度
	 * @param requestCode
	 * 请求码
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY,
			int requestCode) {

		// Asks a crop activity for a square 300x300 JPEG with face detection off. The JPEG is
		// written to imageUri instead of being returned in the intent, and the result comes back
		// through onActivityResult with the given request code.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

}
