/*
 * Lets an activity attach one picture, taken with the camera or picked from the gallery, show a
 * 60x60 thumbnail of it and hand it out as PNG bytes. show() opens a two-item chooser that starts
 * the request through ImageCaptureUtil. The host activity must pass its result on to
 * doOnResultActivity, which drops any held image and stores the new original and thumbnail.
 * doDelSelectImg and finish recycle both bitmaps, and finish also clears the helper's cache.
 */
package com.fl.gamehelper.ui.widget.imageInsert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.fl.gamehelper.ui.widget.AlertListBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageInsertView{
	public static String TAG = "com.wanjibaodian.baseView.ImageInsertView";
	
	public ImageCaptureUtil mImgGetTool;
	protected Activity mActivity;	
	protected Bitmap mPicOriginal = null;		//原图
	protected Bitmap mPicThumb = null;			//缩略图	
	protected ImageView mDisplayView = null;	//图片显示框
	protected Button mDelBtn = null;			//删除按钮
	
	public ImageInsertView(Activity activity) {
		mActivity = activity;
		mImgGetTool = new ImageCaptureUtil(mActivity);	
	}
	
	public void setDisplayView(ImageView disView){
		if (null == disView){
			return;
		}
		mDisplayView = disView;
	}
	
	public void setDelBtn(Button btn){
		if (null == btn){
			return;
		}
		mDelBtn = btn;
		mDelBtn.setOnClickListener(deleteImageListener);
	}
	
	/**
	 * Request code 1 handles a camera capture and 2 a gallery pick; any other code is ignored. A
	 * non-OK result returns before the current image is touched, and any exception is printed and
	 * swallowed.
	 */
	public void doOnResultActivity(int requestCode, int resultCode, Intent data){
		try{
			switch (requestCode) {
			case 1:{
				if(resultCode  != Activity.RESULT_OK){
					return;
				}
				// The old image is cleared before loading, so if loading fails nothing stays on
				// display.
				doDelSelectImg();
				mPicOriginal = mImgGetTool.getCapturedPic();
				// When the helper holds no captured picture, the intent is used instead: the
				// bitmap in its "data" extra, or else its content URI.
				if (null == mPicOriginal){
					try{
						Bundle _extras = data.getExtras();
						if(_extras != null){
			                mPicOriginal = (Bitmap)_extras.get("data");
			                Matrix _Matrix = new Matrix();
			                // The extra bitmap is enlarged twofold on both axes, so 160x120
			                // becomes 320x240. The unscaled source is recycled once the copy
			                // exists.
			                _Matrix.postScale(2, 2);            
			                
			                Bitmap _temp = mPicOriginal ;
			                mPicOriginal = Bitmap.createBitmap(_temp, 0, 0, _temp.getWidth(), _temp.getHeight(), _Matrix, true);
			                _temp.recycle();
			                _temp = null;
			                System.gc();
			            }else{	                
			                Uri _CurPath = data.getData();                
			                try {
								InputStream _in = mActivity.getContentResolver().openInputStream(_CurPath);
								mPicOriginal = BitmapFactory.decodeStream(_in);
								_in.close();
								// A picture decoded from the URI goes through getSuitableImage,
								// unlike the bitmap taken from the extra.
								mPicOriginal = mImgGetTool.getSuitableImage(mPicOriginal);
							} catch (IOException e) {
								e.printStackTrace();
							}
			            }
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				mPicThumb = mImgGetTool.getThumbImage(mPicOriginal, 60, 60);
				if (null != mDisplayView){
					mDisplayView.setImageBitmap(mPicThumb);
					mDisplayView.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 2:{
				if(resultCode  != Activity.RESULT_OK){
					return;
				}				
				doDelSelectImg();
				mPicOriginal = mImgGetTool.getSelectedImg(data);
				mPicThumb = mImgGetTool.getThumbImage(mPicOriginal, 60, 60);
				if (null != mDisplayView){
					mDisplayView.setImageBitmap(mPicThumb);
					mDisplayView.setVisibility(View.VISIBLE);
				}
				break;
			}
			default:{
				break;
			}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void show(Context context){		
			final AlertListBuilder aAlertList = new AlertListBuilder(context);
			aAlertList.setTitle("插入图片");
			// Position 0 starts a camera capture and 1 a gallery pick; the dialog is dismissed
			// first, and the result arrives later through doOnResultActivity.
			aAlertList.setItems(new String[] {"1.照相", "2.相册"},
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int which, long id) {
							aAlertList.dismiss();
							switch (which) {
							case 0: {
								mImgGetTool.ImageCaptureAsignStored();
								break;
							}
							case 1: {								
								mImgGetTool.selectImgFromMediaStore();
								break;
							}
							}
						}
					});
			aAlertList.setCancelButtonText("取消");
			aAlertList.setCancelButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {										
					aAlertList.dismiss();
				}
			});
			aAlertList.show();
	}
	
	public boolean isInsertImage(){
		// Only the original is checked, so a thumbnail alone does not count as an inserted image.
		if (null != mPicOriginal){
			return true;
		}
		return false;
	}
	
	public byte[] getSelectImageThumbData(){
		if (null != mPicThumb){
			// Encoding works on an ARGB_4444 copy, so the stored thumbnail keeps its own pixel
			// format.
			Bitmap _bitmap = mPicThumb.copy(Bitmap.Config.ARGB_4444, true);
			return Bitmap2Bytes(_bitmap);
		}
		return null;
	}
	
	public byte[] getSelectImageOriginalData(){
		if (null != mPicOriginal){
			Bitmap _bitmap = mPicOriginal.copy(Bitmap.Config.ARGB_4444, true);
			return Bitmap2Bytes(_bitmap);
		}
		return null;
	}
	
	public void doDelSelectImg(){
		if (null != mDisplayView){
			mDisplayView.setImageBitmap(null);
			mDisplayView.setVisibility(View.GONE);
		}
		// Recycling frees the pixel memory, and nulling the fields makes isInsertImage report
		// false and the byte getters return null.
		if (null != mPicOriginal){
			mPicOriginal.recycle();
			mPicThumb.recycle();
			mPicOriginal = null;
			mPicThumb = null;
		}
		System.gc();
	}
	
	View.OnClickListener deleteImageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doDelSelectImg();
		}
	};	
	
	/**
	 * Meant for tear-down: besides releasing the bitmaps it clears the capture helper's cache, and
	 * unlike doDelSelectImg it leaves the display view alone.
	 */
	public void finish(){
		if (null != mPicOriginal){
			mPicOriginal.recycle();
			mPicThumb.recycle();
			mPicOriginal = null;
			mPicThumb = null;
		}	
		mImgGetTool.clearCache();
		System.gc();
	}
	
	//将 bitmap 返回 byte[]
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
