/*
 * Produces a ticket's recognition result as a string on a background task, either by taking JSON
 * passed in as the parameter or by running OCR. For OCR, a file path or raw image bytes are
 * decoded into an RGB_565 bitmap, which goes to ConfirmTicketActivity.OCRFromBitmap with a state
 * code read from preferences. After OCR, doInBackground generates slices in the files directory,
 * decodes the two numbered slice bitmaps and writes copies as JPEGs to the cache. It then frees
 * OCR resources and reports the decode, OCR, slice and total times to Flurry. The runOCR methods
 * fill the timing fields that doInBackground later reports, so OCR must run first.
 */
package com.sollelin.android.tasks;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.sollelin.android.activities.ConfirmTicketActivity;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.utils.Flurry;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.SollelinAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class ProcessTicketTask extends SollelinAsyncTask<Void, Void, String> {

	/**
	 * Passed unchanged as the second argument of both OCRFromBitmap calls.
	 */
	private final static int BYTE_SKIP = 3;

	/**
	 * Durations in milliseconds. On the JSON fast path mImageTime and mOcrTime are never set and
	 * stay 0.
	 */
	private long mImageTime;
	private long mOcrTime;
	private long mSlicesTime;
	/**
	 * Set in the constructors, so the total time reported includes any delay before the task runs.
	 */
	private long mStartTime;
	private byte[] mImage = null;
	private int mWidth;
	private int mHeight;
	private String mParam;
	private String mJsonStr;
	private Context mContext;
	private int mFormat;
	GameConfig gameConfig;
	int state;

	/**
	 * The ticketFileName may instead hold JSON text starting with "{", in which case no OCR runs.
	 */
	public ProcessTicketTask(Context context, String ticketFileName) {
		this.mParam = ticketFileName;

		this.mContext = context;
		mStartTime = new Date().getTime();

	}

	public ProcessTicketTask(Context context, byte[] pTicketImage,
			int pTicketImageWidth, int pTicketImageHeight, int pImageFormat) {
		this.mContext = context;
		mImage = pTicketImage;
		mWidth = pTicketImageWidth;
		mHeight = pTicketImageHeight;
		mFormat = pImageFormat;
		// A null mParam sends doInBackground to the byte-array branch.
		mParam = null;
		mStartTime = new Date().getTime();

	}

	@Override
	protected String doInBackground(Void... params) {
		


		try {
			boolean runOCR = true;
			// Fast path if the param already holds the JSON
			if (mParam != null && mParam.startsWith("{")) {
				runOCR = false;
				mJsonStr = mParam;
				Log.d("Already have json, no need to process");
			} else if (mParam != null && mImage == null) {
				Log.i("filename: " + mParam);
				mJsonStr = runOCRWithFilename(mParam, mContext);
			} else {

				mJsonStr = runOCRWithByteArray(mImage, mWidth, mHeight,
						mFormat, mContext);

			}

			if (runOCR) {
				long sliceStart = new Date().getTime();

				ConfirmTicketActivity.generateSlices(mContext.getFilesDir()
						.getAbsolutePath()
						+ "/");
				File appDir = mContext.getFilesDir();

				// Two slices are checked, named "_NUMBERS_slice0.bmp" and "_NUMBERS_slice1.bmp".
				// The loop stops at the first one that fails to decode.
				for (int i = 0; i < 2; i++) {
					String filename = String.format(Locale.US,
							"_NUMBERS_slice%d.bmp", i);

					File sliceFile = new File(appDir, filename);
					long bytes = sliceFile.length();
					Bitmap bm = BitmapFactory.decodeFile(sliceFile
							.getAbsolutePath());
				SaveImage(bm);
					if (bm == null) {
						Log.d("Error reading slice "
								+ sliceFile.getAbsolutePath());
						break;
					} else {
						Log.d(String.format(Locale.US,
								"Slice %d is %dx%s", i, bm.getWidth(),
								bm.getHeight()));
					}
				}
				mSlicesTime = new Date().getTime() - sliceStart;

				// Runs only after the slice files have been read.
				ConfirmTicketActivity.freeOCR();
				// The total is the current time minus mStartTime. For example, a start at 1000 and
				// a finish at 4500 report 3500.
				Flurry.logOCRTime(mImageTime, mOcrTime, mSlicesTime, new Date().getTime() - mStartTime);

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception that reaches this point makes the task's result an empty string, not
			// null.
			mJsonStr = "";
		}

		return mJsonStr;
	}
	/**
	 * Writes the bitmap as JPEG at quality 90 to cacheDir/GOC as "Image-n.jpg", where n is a
	 * random number from 0 to 9999. A file already using that name is deleted first, so a repeated
	 * n replaces the earlier image.
	 */
	private void SaveImage(Bitmap finalBitmap) {

		String root = mContext.getCacheDir().toString();
		File myDir = new File(root + "/GOC");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String runOCRWithByteArray(byte[] pTicketImage, int pTicketWidth,
			int pTicketHeight, int pFormat, Context pContext) {
		
		String json = "";

		Log.d("Ticket image w: " + pTicketWidth + " h: " + pTicketHeight);

		
		try{
			// Decode image into a bitmap
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inDither = false;
			opt.inPreferredConfig = Config.RGB_565;
			
			long ts = new Date().getTime();
			Bitmap bm = BitmapFactory.decodeByteArray(pTicketImage, 0, pTicketImage.length, opt);
			// Measures only the time taken to decode the bytes.
			mImageTime = new Date().getTime() - ts;

			long time = new Date().getTime();
			
			Uri uri = Uri.parse(pContext.getFilesDir().getAbsolutePath());
			System.out.println("FORMAT IS");
			System.out.println(GetMimeType(pContext, uri));
			gameConfig = new GameConfig(pContext);
			state =getStateCode();
			try{
				json = ConfirmTicketActivity.OCRFromBitmap( bm, BYTE_SKIP, pContext
					.getFilesDir().getAbsolutePath(),state);
				System.out.println( "OCR OCR "+json);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// If OCR throws, the returned string is this message rather than JSON, and the
				// same text is shown as a toast.
				json = "In sufficient Memory";
				
				Toast.makeText(pContext, 
						json,
					    Toast.LENGTH_LONG).show();
			}
			mOcrTime = new Date().getTime() - time;

			// Log OCR time
			Log.d("OCR took " + (new Date().getTime() - time) + "ms");
	
			// Drops the reference to the raw bytes once OCR has finished, so a later run on this
			// instance would decode nothing.
			mImage = null;
			System.gc();
		}
		catch(Exception e){
			e.printStackTrace();
		}
			
		
		return json;
	}
	/**
	 * Maps the stored state abbreviation to the code the OCR expects: "CA" gives 2, "TX" gives 0
	 * and any other value gives -1.
	 */
	private int getStateCode()
	{
		int state = -1;

		if(Prefs.getStateAbrevation(mContext).equals("CA"))
		{
			state=2;
		}
		else if(Prefs.getStateAbrevation(mContext).equals("TX"))
		{
			state= 0;
		}
		
		return state;
	}
	 /**
	  * Returns the first MIME_TYPE found for the URI. It returns null when there is no cursor or
	  * no row, and "" when the query throws.
	  */
	 public static String GetMimeType(Context context, Uri uri) {
         String strMimeType = null;
         try{
         Cursor cursor = context.getContentResolver().query(uri, 
           new String[] { android.provider.MediaStore.MediaColumns.MIME_TYPE }, null, null, null);
         if (cursor != null && cursor.moveToNext())
         {
           strMimeType = cursor.getString(0);
         }
         if (cursor != null)
         {
           cursor.close();
         }
         }catch (Exception e){
        	 strMimeType  = "";
        	 e.printStackTrace();
         }
         return strMimeType;
     }

	public String runOCRWithFilename(String pTicketFilename, Context pContext) {
		String json = "";

		Log.d("Loading " + pTicketFilename);

		try{
			// Decode image into a bitmap
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Config.RGB_565;
	
			// Load the file
	
			long time = new Date().getTime();
			// If decoding fails, bm is null, so the next log line throws. The catch below then
			// makes the method return "".
			Bitmap bm = BitmapFactory.decodeFile(pTicketFilename, options);
	
			mImageTime = new Date().getTime() - time;
	
			Log.d("Ticket image w: " + bm.getWidth() + " h: " + bm.getHeight());
	
			time = new Date().getTime();
			gameConfig = new GameConfig(pContext);
			state =getStateCode();
			// The state code is computed again on every call, so a change in preferences applies
			// to the next ticket.
			json = ConfirmTicketActivity.OCRFromBitmap(bm, BYTE_SKIP, pContext
					.getFilesDir().getAbsolutePath(),state);
	
			mOcrTime = new Date().getTime() - time;
	
			// Log OCR time
			Log.d("OCR took " + (new Date().getTime() - time) + "ms");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return json;
	}

}
