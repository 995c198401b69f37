/*
 * Helps one Activity start camera, gallery and crop intents under fixed request codes and decode
 * the results into Bitmaps scaled to size limits. A new camera photo is detected by comparing
 * paths: the newest image path is saved in mLastImageFilePath before the camera starts, and
 * getCapturedPic decodes only if the newest path has changed. getNewestImagePath prefers the
 * SD-card temp file when it exists and otherwise asks the media store. So a capture method must
 * run before getCapturedPic; otherwise the saved path is null, compareTo throws, and the catch
 * returns null.
 */
package com.fl.gamehelper.ui.widget.imageInsert;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.fl.gamehelper.ui.util.GLogUtils;
import com.standard.kit.file.FileUtil;

import java.io.IOException;
import java.io.InputStream;

public class ImageCaptureUtil
{
	/**
	 * The calling Activity's onActivityResult tells the three flows apart by these codes.
	 */
	public static final int CAPTURE_REQUEST_CODE = 1;
	public static final int SELPIC_REQUEST_CODE = 2;
	public static final int EDIT_REQUEST_CODE = 3;
	
	public static final String TEMP_IMG_PATH = FileUtil.SDCARD_PATH + "/tempImg.jpg";
	
	/**
	 * Snapshot of the newest image path taken just before the camera is launched.
	 */
	public String mLastImageFilePath;
	private Activity mActivity;
	
	public  ImageCaptureUtil(Activity a)
	{
		this.mActivity = a;
	}
	
	/**
	 *  图像采集
	 */
	public void ImageCapture()
	{
		try 
    	{
    		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);	
    		mLastImageFilePath = getNewestImagePath();
    		mActivity.startActivityForResult(imageCaptureIntent, CAPTURE_REQUEST_CODE);
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
	}
	
	/********************************
	 * 指定采集图像保存点
	 ********************************/
	public void ImageCaptureAsignStored()
	{
		// Deleting the temp file first makes the snapshot come from the media store; once the
		// camera writes the temp file, getNewestImagePath returns TEMP_IMG_PATH, which differs, so
		// the capture counts as new.
		if(FileUtil.isEixstsFile(TEMP_IMG_PATH))
		{
			FileUtil.delFile(TEMP_IMG_PATH);
		}
				
		mLastImageFilePath = getNewestImagePath();
		Intent _imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri _uri = Uri.parse("file:///" + TEMP_IMG_PATH);
		GLogUtils.w("ImageCaptureUtil", "temp img uri path ="+_uri.getPath());
		// EXTRA_OUTPUT asks the camera app to write the full image to the temp file.
		_imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, _uri);
		mActivity.startActivityForResult(_imageCaptureIntent, CAPTURE_REQUEST_CODE);
	}
	
	public Bitmap getCapturedPic()
	{
		try 
		{
			final String curFilePath = getNewestImagePath();
			// An unchanged path means no new image was saved, for example when the capture was
			// cancelled.
			if(curFilePath.compareTo(mLastImageFilePath) == 0)
			{
				return null;
			}
			// decodeFile yields null for an undecodable file, and getSuitableImage passes null
			// through unchanged.
			Bitmap bitmap = BitmapFactory.decodeFile(curFilePath);
			bitmap = getSuitableImage(bitmap);
			return bitmap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	 
	}
	
	/**
	 * 选择一张图片
	 */
	public void selectImgFromMediaStore()
	{
		Intent i = new Intent();
		i.setType("image/*");// 相片类型  
		i.setAction(Intent.ACTION_GET_CONTENT);
		mActivity.startActivityForResult(i, SELPIC_REQUEST_CODE);
	}

	/**
	 *  获取选择的图片
	 * @param data
	 * @return
	 */
	public Bitmap getSelectedImg(Intent data)
	{
		// data must be the non-null result Intent of the SELPIC_REQUEST_CODE request.
		Uri curUri = data.getData();
		InputStream aInputStream = null;
		try
		{
			aInputStream = mActivity.getContentResolver().openInputStream(curUri);
			Bitmap bitmap = BitmapFactory.decodeStream(aInputStream);
			bitmap = getSuitableImage(bitmap);
			return bitmap;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		catch (OutOfMemoryError e) 
		{
			// On out-of-memory, the stream is reopened because the first one was consumed, and the
			// image is decoded with inSampleSize 4, which keeps one pixel in four per axis, about
			// 1/16 of the pixels.
			e.printStackTrace();
			
			 // 位图解码  
            BitmapFactory.Options opts = new BitmapFactory.Options();  
            try 
            { 
            	aInputStream.close();
            	aInputStream = mActivity.getContentResolver().openInputStream(curUri);
                opts.inJustDecodeBounds = false;  
                opts.inSampleSize = 4;     
                
                Bitmap bitmap = null;
                bitmap = BitmapFactory.decodeStream(aInputStream, null, opts);  
				bitmap = getSuitableImage(bitmap);
                return bitmap;
			} 
            catch (Exception e2) 
			{
				e2.printStackTrace();
			}
            catch (OutOfMemoryError e2) 
			{
            	e2.printStackTrace();
			}
		}
		finally
		{
			// Closes whichever stream is current, including the one reopened in the retry.
			if(aInputStream != null)
			{
				try 
				{
					aInputStream.close();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	 
	/**
	 * Rounds the initial estimate up to a power of two up to 8 and to a multiple of 8 beyond that:
	 * 3 gives 4, 8 gives 8, and 10 gives (10+7)/8*8 = 16.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**********************************************
	 * 
	 *		函数功能:内存溢出，缩小尺寸
	 *	
	 **********************************************/
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// options must already hold outWidth/outHeight, for example from a bounds-only decode; -1
		// turns off either limit.
		double w = options.outWidth;
		double h = options.outHeight;

		// Example: a 4000x3000 image with maxNumOfPixels 1,000,000 gives ceil(sqrt(12)) = 4, and
		// minSideLength -1 makes the upper bound 128, so 4 is returned.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	
	/**********************************************
	 * 
	 *		函数功能:获取缩略图
	 *	
	 **********************************************/
	public Bitmap getThumbImage(Uri uri, int width, int height)
	{
		if(uri == null)
		{
			return null;
		}
		
		Bitmap _pic = null;
		Uri _curEditUri = uri;
		// 位图解码  
		BitmapFactory.Options _op = new BitmapFactory.Options();  
        // First pass decodes bounds only, filling outWidth/outHeight without allocating pixels.
        _op.inJustDecodeBounds = true;
        try 
        {  	
            InputStream _in = mActivity.getContentResolver().openInputStream(_curEditUri);
            _pic = BitmapFactory.decodeStream(_in, null, _op);
            _in.close();
        // 计算缩放比  
        int wRatio = (int) Math.ceil((float)_op.outWidth / (float)width);  
        int hRatio = (int) Math.ceil((float)_op.outHeight/ (float)height);  
        // 如果超出指定大小，则缩小相应的比例  
        if (wRatio > 1 && hRatio > 1)
        {  
            // Sampling applies only when both sides exceed the target, using the larger ratio:
            // 2000x1000 into 200x200 gives ratios 10 and 5, so inSampleSize is 10; the decoder
            // rounds this down to a power of two.
            if (wRatio > hRatio) 
            { 
              _op.inSampleSize = wRatio;   
            } 
            else 
            { 
              _op.inSampleSize = hRatio;   
            }                      
        }  
        // 设置好缩放比例后，加载图片进内容；  
        _op.inJustDecodeBounds = false;    
        // The first stream was consumed and closed, so a new one is opened for the real decode.
        _in = mActivity.getContentResolver().openInputStream(_curEditUri);
        _pic= BitmapFactory.decodeStream(_in, null, _op);                    
        _in.close();
        }
        catch (IOException e) 
        {
           e.printStackTrace(); 
        }
		return _pic;
	}
	
	/**********************************************
	 * 函数功能:获取缩略图
	 **********************************************/
	public Bitmap getThumbImage(Bitmap bm, int width, int height) 
	{
		
		Bitmap _Pic = null;
		Matrix _Matrix = new Matrix();
	  
		// Each axis is scaled independently and only downward, so aspect ratio can change: 400x300
		// into 200x200 scales by 0.5 and about 0.667, while a smaller image keeps its size.
		int _width = bm.getWidth();
		int _height = bm.getHeight();
	    
		float _scaleWidth = ((float) width / _width);
		float _scaleHeight = ((float) height / _height);
	     
		if(_scaleWidth < 1 && _scaleHeight < 1)
		{
			 _Matrix.postScale(_scaleWidth, _scaleHeight);
		}
		else if(_scaleWidth < 1)
		{
			_Matrix.postScale(_scaleWidth, 1);
		}
		else if (_scaleHeight < 1)
		{
			_Matrix.postScale(1, _scaleHeight);
		}	
		else
		{
			_Matrix.postScale(1, 1);
		}
		 
		_Pic = Bitmap.createBitmap(bm, 0, 0, _width, _height, _Matrix, true);
	     
		return _Pic;
	}
	
	/*******************************************
	 *	  图片缩放函数
	 *	  参数1：采集的图像
	 *    尺寸过大时按比例缩小到1500像素以内
	 *******************************************/
	public Bitmap getSuitableImage(Bitmap bm)
	{
 
		Matrix _Matrix = new Matrix();
	     
		Bitmap _resBm = bm;
		if(bm != null)
		{
			int _curH = bm.getHeight();
			int _curW = bm.getWidth();
			
			// Scaling applies when both sides exceed 1300 or either exceeds 1800, by the smaller
			// of 1500/w and 1500/h: 2000x1400 uses 0.75 and becomes 1500x1050, while 1400x1400
			// gives ratios above 1 and is returned unchanged.
			if((_curW > 1300 && _curH > 1300)
			||(_curH > 1800 || _curW > 1800))
			{
				float _scaleWidth  = (float)(1500/(double)_curW);
				float _scaleHeight = (float)(1500/(double)_curH);
				
				if(_scaleWidth < 1 || _scaleHeight < 1)
				{
					if(_scaleWidth < _scaleHeight)
					{
						_Matrix.postScale(_scaleWidth, _scaleWidth);
					}
					else
					{
						_Matrix.postScale(_scaleHeight, _scaleHeight);
					}
					
					_resBm = Bitmap.createBitmap(bm, 0, 0, _curW, _curH, _Matrix, true);
					// After scaling, the input bitmap is recycled, so callers must use only the
					// returned bitmap.
					bm.recycle();
					bm = null;
				}
			}
		}
		 
		return _resBm;
	}
	
	/**********************************************
	 * 函数名称：getBitmapFromUri
	 * 功能描述：由getInputStream获取Bitmap
	 **********************************************/
	public Bitmap getBitmapFromUri(Uri uri)
	{
		// Decodes at full size with no sampling; returns null if the stream cannot be opened.
		Bitmap _bm = null;
		BitmapFactory.Options _op = new BitmapFactory.Options();
		try 
		{
			InputStream _in = mActivity.getContentResolver().openInputStream(uri);
			_bm = BitmapFactory.decodeStream(_in, null, _op);
			_in.close();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return _bm;
	}
	
	/**
	 *  @Function Name:getNewestImagePath()
	 * 
	 *  @Description: 获取最新采集的图像路径
	 */
	public String getNewestImagePath()
	{
		// The temp file takes precedence, so while it exists the media store is not consulted.
		if(FileUtil.isEixstsFile(TEMP_IMG_PATH))
		{
			return TEMP_IMG_PATH;
		}
		
		String _NewestImgPath = GetLatestImgInMediaStore();
		return _NewestImgPath;
	}
	
	/**
	 *  @Function Name: GetLatestImgInMediaStore
	 * 
	 *  @Description: 获取手机媒体库中保存的的最新图像
	 */
	private String  GetLatestImgInMediaStore()
	{
		String _latestImage = null;
		// The query sorts by _ID descending, so the first row is the image with the highest id;
		// internal storage is queried only if the external query returns null.
		String[] _items = { MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA };
		
		Cursor _cursor = null;
		if(_cursor == null)
		{
			_cursor = mActivity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							_items, null, null,
							MediaStore.Images.ImageColumns._ID + " desc");
		}
		
		if(_cursor == null)
		{
			_cursor = mActivity.managedQuery(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
							_items, null, null,
							MediaStore.Images.ImageColumns._ID + " desc");
		}
	
		if(_cursor != null && _cursor.getCount() > 0)
		{
			_cursor.moveToFirst();
			_cursor.moveToFirst();

			while(!_cursor.isAfterLast() && _latestImage == null)
			{
				// Index 1 is DATA in the _items projection; the loop stops at the first row whose
				// path is not null.
				int colIndex = 1;
				_latestImage = _cursor.getString(colIndex);
				GLogUtils.w("ImageVaptureUtil", _cursor.getString(colIndex));
				_cursor.moveToNext();
			}		
		}
		else
		{
			return null;
		}
		
		return _latestImage;
	}
	
	/********************************************
	 *		函数功能:裁剪图像
	 *		参数1：要裁剪的图像URI
	 ********************************************/
	public void selectZoom(Uri uri)
	{
		 // Requests a 1:1 crop of 150x150 with the bitmap returned in the result extras, delivered
		 // under EDIT_REQUEST_CODE.
		 Intent intent = new Intent("com.android.camera.action.CROP");    
	     intent.setDataAndType(uri, "image/*");   
	     intent.putExtra("crop", "true");   
	     // aspectX aspectY 是宽高的比例   
	     intent.putExtra("aspectX", 1);   
	     intent.putExtra("aspectY", 1);   
	     // outputX outputY 是裁剪图片宽高   
	     intent.putExtra("outputX", 150);   
	     intent.putExtra("outputY", 150);   
	     intent.putExtra("return-data", true);    
	     mActivity.startActivityForResult(intent, EDIT_REQUEST_CODE); 
	}
	

	/********************************************
	 *		函数功能:清除缓存图像
	 ********************************************/
	public void clearCache(){
		// Removes the temp capture so later getNewestImagePath calls fall back to the media store.
		if(FileUtil.isEixstsFile(TEMP_IMG_PATH)){
			FileUtil.delFile(TEMP_IMG_PATH);
		}
	}
}
