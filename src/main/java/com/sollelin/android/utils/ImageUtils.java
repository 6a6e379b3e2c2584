package com.sollelin.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

	/**
	 * Scales src to exactly dstWidth x dstHeight, stretching if the aspect ratios differ, and
	 * keeps src's config. For example, 200x100 to 100x100 scales by 0.5 and 1.0. Returns null on
	 * out-of-memory instead of throwing.
	 */
	public static Bitmap CreateScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter){
		Matrix m = new Matrix();
		m.setScale((float)dstWidth / (float)src.getWidth(),(float) dstHeight / (float)src.getHeight());
		
		Bitmap result = null;
		try{
			result = Bitmap.createBitmap(dstWidth, dstHeight, src.getConfig());
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setFilterBitmap(filter);
			canvas.drawBitmap(src, m, paint);
		}
		catch(OutOfMemoryError e){
			Log.e("CreateScaledBitmap: OOM",e);
			return null;
		}
		return result;
	}
	
	/**
	 * Get a directory set aside for user photos
	 */
	@SuppressLint("NewApi")
	public static File getStorageDir(String albumName) {
		File result;
		// getExternalStoragePublicDirectory exists only from API level 8, so older devices use a
		// dcim folder on external storage.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			result = new File(Environment.getExternalStorageDirectory()
					+ "/dcim/" + albumName);
		} else {			
			result = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					albumName);
		}
		return result;
	}
	
	/**
	 * return the public album directory for saving pictures, or null if unavailable
	 */
	public static File getAlbumDir() {
		File result = null;
		// Returns null when external storage is not mounted or the album folder cannot be created.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			result = getStorageDir("SolleLin");
    		// mkdirs returns false both on failure and when the folder already exists, so exists()
    		// is used to tell the two apart.
    		if( (result != null) && (!result.mkdirs()) ){   
    			if(result.exists()){    		   
    				// directory is already there
    			}else
    			{
    				Log.d("failed to create directory");
    				result = null;
    			}
    		} 
		} else {
			Log.e("External storage is not mounted READ/WRITE.");
		}
		return result;
	}		

	public static File getCacheDir(Context context) {
		File result = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// This folder sits on shared external storage named by package, not in the app-private
			// cache.
			result = new File(Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/cache/");
    		// mkdirs is false for an existing folder too; only a folder that still doesn't exist
    		// gives null.
    		if( !result.mkdirs()  ){   
    			if(result.exists()){    		   
    				// directory is already there
    			}else {
    				Log.d("failed to create directory");    				
    				result = null;
    			}
    		} 
		} else {
			Log.e("External storage is not mounted READ/WRITE.");
		}
		return result;
	}		

	/**
	 * Prefix for all app files is "SolleLin_<time>_"  
	 */
	public static String getTempImageFileName() {
		// Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
	    // The timestamp has one-second resolution. createTempFile appends random digits to this
	    // prefix, so two files made in the same second get distinct names.
	    return "SolleLin_" + timeStamp + "_";
	}
	
	/**
	 *  create a new temporary image capture file
	 */
	public static File createTempImageFile(Context context) throws IOException {
	    // Create an image file name
	    String imageFileName = getTempImageFileName();
	    // When the cache folder is unavailable, nothing is created and null is returned, so
	    // callers must check the result.
	    File root = getCacheDir(context);	    
	    File image = null;
	    if (root != null) {
	    	image = File.createTempFile(
	    		imageFileName, 		/* prefix */
	    		".jpg",         	/* suffix */
	    		root      			/* directory */
	    	);	
	    }
	    return image;
	} 

	/**
	 * remove any temporary photo file
	 * @param context
	 */
	public static void deleteTempImageFiles(Context context) {
        // Nothing is deleted when external storage is unmounted.
        File root = getCacheDir(context);
        if( root != null ){
        	FileUtils.deleteFiles(root);
        }
	}

	/**
	 * Saves to the public pictures gallery
	 * @param imageFile
	 */
	public static void copyImageFileToGallery(Context context, File imageFile) throws IOException { 
		// Failures are printed, not thrown, despite the throws clause. A missing album folder
		// skips the copy without notice.
		try {
			File albumDir = getAlbumDir();
			if (albumDir != null) {
				String imageFileExtension = FileUtils.getExtension(imageFile);
				String albumFileName = getTempImageFileName();
			    File albumFile = File.createTempFile(
			    		albumFileName, 		/* prefix */
			    		imageFileExtension, /* suffix */
			    		albumDir      		/* directory */
			    );	    
				FileUtils.copyFileUsingFileChannels(imageFile, albumFile);
				// Scanning makes the copy visible to gallery apps; the callback only logs the path
				// and uri.
				MediaScannerConnection.scanFile(context,
						new String[] { albumFile.toString() },
						null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
								Log.d("Scanned " + path + ":");
								Log.d("-> uri=" + uri);
							}
						});				
			}			
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	//Function for generating Monochrome image
	public static Bitmap getMonochrome(Bitmap bm){
	 
	  int width = bm.getWidth(); //getting width in pixels
	  int height = bm.getHeight(); //getting height in pixels
	  int x=0;
	  int y=0;
	  int a;
	  //New image of the same size generated. 
	  Bitmap bmpMonochrome = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	  Canvas canvas = new Canvas(bmpMonochrome);
	  ColorMatrix ma = new ColorMatrix();
	  ma.setSaturation(0); 
	  Paint paint = new Paint();
	  paint.setColorFilter(new ColorMatrixColorFilter(ma));
	  // The source is drawn into a fresh RGB_565 bitmap, and every pixel of that copy is then
	  // overwritten with opaque white or black.
	  canvas.drawBitmap(bm, 0, 0, paint);
	   
	  Log.d("iterating");
	      //we iterate along every pixel here
	      for(x = 0; x < bm.getWidth();  x++)
	          {
	            for(y = 0; y < bm.getHeight(); y++)
	            {
	                //Getting one of the channels RBG and setting that pixel 
	                //1 to white or black
	                a = (bmpMonochrome.getPixel(x, y)&0x80 ) >> 7;
	                // a is bit 7 of the blue byte, so a pixel turns white when its blue value is
	                // 128 or more and black otherwise. After desaturation red and green match blue.
	                if(a > 0)//conditional check for white or black
	                {
	                    bmpMonochrome.setPixel(x, y, Color.WHITE);                                       
	                }
	                else
	                {
	                    bmpMonochrome.setPixel(x, y, Color.BLACK);                                       
	                }                
	            }
	                     
	        }
	  return bmpMonochrome;
	     
	} 

	
	
}
