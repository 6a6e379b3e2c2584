/*
 * Runs a ticket image through ConfirmTicketActivity.getCMPImagesForOCR and, for image files,
 * uploads the result and returns it as a Bitmap. doInBackground picks a path from the constructor
 * arguments. A param starting with "{" skips processing, any other param with no image bytes is
 * read as a file path, and otherwise the camera byte array is decoded. The file path leaves its
 * result in the image field and the static in_decimal table, and the inner updateByteArray task
 * then posts those bytes to the play_games endpoint. Timings in milliseconds are gathered in
 * fields and sent through Flurry.logOCRTime whenever processing ran.
 */
package com.sollelin.android.tasks;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.sollelin.android.activities.ConfirmTicketActivity;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Flurry;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.android.utils.SollelinAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
@SuppressLint("NewApi")
public class ProcessTastDataEntry extends
		SollelinAsyncTask<Void, Void, Bitmap> {

	GameConfig gameConfig;
	/**
	 * Set from getStateCode, so it is 2, 0 or -1.
	 */
	int state;
	private byte[] mImage = null;
	private int mWidth;
	private int mHeight;
	private int mFormat;
	private Context mContext;
	private String mParam;
	private static final int BYTE_SKIP = 3;
	/**
	 * This array is static, so every instance shares it. It holds the unsigned values of the most
	 * recently converted image and is replaced on each conversion.
	 */
	public static int[] in_decimal;
	/**
	 * mStartTime is taken at construction. The other three hold durations in milliseconds for
	 * decoding, processing and a third timing that no code here sets.
	 */
	private long mStartTime;
	private long mImageTime;
	private long mOcrTime;
	private long mSlicesTime;
	private String mJsonStr;
	/**
	 * Filled only on the file path, and read afterwards by updateByteArray.
	 */
	private byte[] image;

	/**
	 * param is either a JSON string or a file path. mImage stays null, so with a non-null param
	 * doInBackground never takes the byte-array branch.
	 */
	public ProcessTastDataEntry(Context context, String param) {
		mParam = param;
		mContext = context;
		mStartTime = new Date().getTime();
	}

	/**
	 * 
	 * @param data
	 *            bitmap data captured from camera
	 * @param width
	 *            width of frame
	 * @param height
	 *            height of frame
	 * @param format
	 * @param context
	 */
	public ProcessTastDataEntry(Context context, byte[] data, int width,
			int height, int format) {
		mContext = context;
		mImage = data;
		mWidth = width;
		mHeight = height;
		mFormat = format;
		// A null mParam makes doInBackground take the byte-array branch.
		mParam = null;
		mStartTime = new Date().getTime();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bmp = null;
		try {
			boolean runOCR = true;
			
			// The JSON test comes first, so a string starting with "{" is never treated as a
			// filename.
			if (mParam != null && mParam.startsWith("{")) {
				runOCR = false;
				Log.d("Already have json, no need to process");
			} else if (mParam != null && mImage == null) {
				Log.i("filename: " + mParam);
				// The upload is started after runOCRWithFilename returns, so the image field it
				// posts has already been set.
				bmp = runOCRWithFilename(mParam,mContext);
				// the comparison image made by the OCR goes to the server
				new updateByteArray().execute();
				
			} else {
				// The returned string is discarded and bmp stays null, so this path makes
				// doInBackground return null.
				runOCRWithByteArray(mImage, mWidth, mHeight, mFormat, mContext);
				
			}

			// Flurry analytics
			if (runOCR) {
				// The total is measured from construction, not from the start of doInBackground,
				// so any wait before the task ran is included.
				Flurry.logOCRTime(mImageTime, mOcrTime, mSlicesTime, new Date()
						.getTime() - mStartTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Returns "" unless getCMPImagesForOCR throws, in which case it returns the memory message.
	 * The processed bytes from that call are not kept on this path.
	 */
	public String runOCRWithByteArray(byte[] imageData, int width,
			int height, int format, Context context) {

		String mJsonData = "";
		Log.d("Ticket image w: " + width + " h: " + height);

		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = false;
			// RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x2000 frame decodes to about
			// 4,000,000 bytes rather than 8,000,000.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;

			long ts = new Date().getTime();
			Bitmap bm = BitmapFactory.decodeByteArray(imageData, 0,
					imageData.length, opts);
			mImageTime = new Date().getTime() - ts;

			ts = new Date().getTime();

			// This URI is used only to print a MIME type and has no effect on the result.
			Uri path = Uri.parse(context.getFilesDir().getAbsolutePath());
			
			System.out.println("FORMAT IS");
			System.out.println(GetMimeType(context, path));

			gameConfig = new GameConfig(context);

			state = getStateCode();
			try {
				 ConfirmTicketActivity.getCMPImagesForOCR( bm,
				 context.getFilesDir( ).getAbsolutePath( ), state, 3,
				 mContext.getFilesDir().getAbsolutePath() + "/");
			} catch (Exception e) {
				e.printStackTrace();
				mJsonData = "In sufficient Memory";
				Toast.makeText(context, mJsonData, Toast.LENGTH_LONG).show();
			}

			// The measured span also covers creating the GameConfig and looking up the state.
			mOcrTime = new Date().getTime() - ts;
			Log.d("OCR took " + (new Date().getTime() - ts) + "ms");
			// Dropping the camera bytes lets them be collected once processing is done.
			mImage = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mJsonData;
	}
	
	/**
	 * "CA" maps to 2 and "TX" maps to 0. Any other abbreviation, for example "NY", gives -1.
	 */
	private int getStateCode() {
		int stateCode = -1;
		if (Prefs.getStateAbrevation(mContext).equals("CA"))
			stateCode = 2;
		else if (Prefs.getStateAbrevation(mContext).equals("TX"))
			stateCode = 0;
		return stateCode;
	}

	/**
	 * This method returns the MIME type of the data in the content URI
	 * 
	 * @param context
	 * @param uriImage
	 * @return a String containing the MIME type of the URI.
	 */
	public static String GetMimeType(Context context, Uri uriImage) {
		// Returns null when the query gives no cursor or no rows, and "" when the query throws.
		String strMimeType = null;

		try {
			Cursor cursor = context.getContentResolver().query(uriImage,
					new String[] { MediaStore.MediaColumns.MIME_TYPE }, null,
					null, null);
			if (cursor != null && cursor.moveToNext()) {
				strMimeType = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			strMimeType = "";
		}
		return strMimeType;
	}

	/**
	 * The file is decoded and turned 90 degrees before processing. Any failure is printed and
	 * yields null.
	 */
	public Bitmap runOCRWithFilename(String param, Context context) {
		String ticketFilename = param;
		Log.d("Loading " + ticketFilename);

		Bitmap bmp = null;
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;

			options.inPreferredConfig = Bitmap.Config.RGB_565;
			long ts = new Date().getTime();
			Bitmap bm = Utils.RotateBitmap(BitmapFactory.decodeFile(
					ticketFilename, options), 90);
			mImageTime = new Date().getTime() - ts;

			Log.d("Ticket image w: " + bm.getWidth() + " h: " + bm.getHeight());

			ts = new Date().getTime();

			gameConfig = new GameConfig(context);

			state = getStateCode();
			image = ConfirmTicketActivity.getCMPImagesForOCR( bm,
                           context.getFilesDir( ).getAbsolutePath( ), state, 3,
           				   mContext.getFilesDir().getAbsolutePath() + "/");
			// in_decimal is filled before the Bitmap is built, so it reflects the same bytes that
			// are uploaded.
			convertByteToDecimalOfImage(image);
			int length=ConfirmTicketActivity.getSizeImage();
			 // Only the first getSizeImage() bytes are decoded, so that size must not exceed
			 // image.length. The call returns null if those bytes are not a decodable image.
			 bmp = BitmapFactory.decodeByteArray(image,0,length);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bmp;
	}

	/**
	 * The mask turns each signed byte into 0 to 255; for example -1 (0xFF) becomes 255 and -128
	 * becomes 128.
	 */
	private void convertByteToDecimalOfImage(byte[] data) {
		int len = data.length;
		 in_decimal = new int[len];
		for(int i = 0; i < len ; i++){
			in_decimal[i] = 0x00FF & data[i];
		}
	}
	
	
	/**
	 * This inner task reads the outer mContext and image fields, so it must run after
	 * runOCRWithFilename has set image.
	 */
	private class updateByteArray extends AsyncTask {
		
		@Override
		protected Object doInBackground(Object... params) {
			try{
			String URL = API.getAPIRoot()+"lottery/play_games";
			HttpPost httppost = new HttpPost(URL);
			for (NameValuePair nvp : API.getHttpHeaders(mContext)) {
				httppost.addHeader(nvp.getName(), nvp.getValue());
			}
			httppost.addHeader("Content-Type", "application/json; charset=utf-8");
			httppost.addHeader("Accept-Encoding", "gzip");
			httppost.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"Dalvik/1.6.0 (Linux; U; Android 4.1.2; SPH-L710 Build/JZO54K)");
		
				DefaultHttpClient httpClient = new DefaultHttpClient();
				 
				BasicHttpParams hparams = new BasicHttpParams();
				// Only a 10-second connect timeout is set. setParams replaces the client's
				// defaults with these parameters.
				HttpConnectionParams.setConnectionTimeout(hparams, 10000);

				 
				httpClient.setParams(hparams);
				byte []byteArray = image;
				httppost.setEntity(new ByteArrayEntity(byteArray));
				HttpResponse response = httpClient.execute(httppost);
				// The reply is read as UTF-8 and only printed. doInBackground returns null
				// whatever the outcome.
				String serverresponse = EntityUtils.toString(response.getEntity(), "UTF-8");
				System.out.println(serverresponse);

			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
			
		}
	}
	/**
	 * The bitmap is written as PNG, which is lossless, so the quality value of 90 has no effect
	 * for this format.
	 */
	private void storeImage(Bitmap image) {
		File pictureFile = getOutputMediaFile();
		if (pictureFile == null) {
			Log
			.d("Error creating media file, check storage permissions: ");
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(pictureFile);
			image.compress(Bitmap.CompressFormat.PNG, 90, fos);

			fos.close();
		} catch (FileNotFoundException e) {
			Log.d("File not found: " + e.getMessage());
		} catch (IOException e) {
			Log.d("Error accessing file: " + e.getMessage());
		}
	}

	/**
	 * The file goes under the external storage's Android/data folder with a name built from MI_,
	 * the day, month and year, an underscore, and the hour and minute. Two calls within the same
	 * minute therefore get the same file.
	 */
	private File getOutputMediaFile() {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.
		File mediaStorageDir = new File(Environment
				.getExternalStorageDirectory()
				+ "/Android/data/");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// A null return makes storeImage log and skip writing.
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm")
		.format(new Date());
		String mImageName = "MI_" + timeStamp + ".jpg";
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ mImageName);
		return mediaFile;
	}

	/**
	 * Writes the absolute path of the given file, as bytes in the platform default charset, into
	 * TestFolder/abc.txt on external storage, replacing whatever that file held.
	 */
	public void writeFile(File absoluteFile) {
		File myFile;
		File myFile1 = null;
		FileOutputStream fileOutputStream = null;

		try {
			File mylocation = new File(Environment
					.getExternalStorageDirectory(), "TestFolder");
			if (!mylocation.exists()) {
				mylocation.mkdir();
			}

			try {
				myFile1 = new File(mylocation, "abc.txt");
				myFile1.createNewFile();
			} catch (Exception ex) {
				System.out.println("ex: " + ex);
			}

			fileOutputStream = new FileOutputStream(myFile1);
			myFile = absoluteFile;

			// write into file address
			byte[] contentInBytes = myFile.getAbsoluteFile().getAbsolutePath().getBytes();
			fileOutputStream.write(contentInBytes);
			fileOutputStream.flush();
			// The stream is closed here and again in the finally block. A second close of a
			// FileOutputStream has no effect.
			fileOutputStream.close();
			System.out.println("Done");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
