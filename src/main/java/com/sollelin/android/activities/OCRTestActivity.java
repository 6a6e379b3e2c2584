/*
 * Runs a timed pass over a set of test ticket images and writes a running log to a scrolling text
 * view. onCreate starts OCRTestTask, whose doInBackground reads archived_tickets.json into
 * mArchivedTickets. For each listed name it decodes the image, records an elapsed time in
 * mTestTimes and asks compareResults for success and error counts, adding them to one
 * SuccessErrorInfo. Every log line passes through append, which hands the text to the UI thread.
 * The run ends with a summary of the test count, times and success rates, and the menu can share
 * the whole log as plain-text email.
 */
package com.sollelin.android.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is only for testing OCR algorithms
 *
 */
@TargetApi(8)
public class OCRTestActivity extends YLActivity
{
    // test ticket images are read from the public Pictures/YLTest directory
    
    private static final String ARCHIVED_FILE_NAME = "archived_tickets.json";

    /**
     * Parsed archive contents: each entry is an object whose "name" field gives an image file name
     * inside the test folder.
     */
    private JSONArray mArchivedTickets;
    
    TextView mOCRTxtOutput;

    /**
     * Holds one elapsed time in milliseconds for each ticket that decoded. Its size is the test
     * count in the summary and the divisor for the average.
     */
    ArrayList<Long> mTestTimes;
    
    /**
     * The counts are doubles so that the success-rate division at the end is floating point
     * without casts.
     */
    public class SuccessErrorInfo {
        public double mSuccessesForNumbers;
        public double mErrorsForNumbers;
        public double mSuccessesForDates;
        public double mErrorsForDates;
        public SuccessErrorInfo(double numberSuccessCount, double numberErrorCount, double datesSuccessCount, double datesErrorCount)
        {
        	this.mSuccessesForNumbers = numberSuccessCount;
        	this.mErrorsForNumbers = numberErrorCount;
        	this.mSuccessesForDates = datesSuccessCount;
        	this.mErrorsForDates = datesErrorCount;
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {		
    	try {
	        super.onCreate(savedInstanceState);
	        
	        // Keeps the display on while the test runs, so the log stays visible.
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        
	        setContentView(R.layout.ocr_test);
	        
	        mOCRTxtOutput = (TextView) findViewById(R.id.txtOcrTest);
	        // Lets the output view scroll as lines are added.
	        mOCRTxtOutput.setMovementMethod(new ScrollingMovementMethod());
	        
	        mTestTimes = new ArrayList<Long>();
	        
	        // Runs the test on a background thread, so file reads and bitmap decoding stay off the
	        // UI thread.
	        new OCRTestTask().execute();
	    }
	    catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.test_ocr_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	// Stays false for any other item, so it is reported as not handled.
    	boolean itemHandled = false;
    	
    	try {
	        switch(item.getItemId()) 
	        {
		        case R.id.email_test:
		        {
		        	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	
		        	// set the type to 'text'
		        	emailIntent.setType("text/plain");
	
		        	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "SolleLin OCR Test results");
	
		        	// add the message
		        	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mOCRTxtOutput.getText());
	
		        	// The chooser lists apps that handle ACTION_SEND, and the message body is the
		        	// full current log text.
		        	startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		        	
		        	itemHandled = true;
		           break;
		        }
	            
	            default: break;
	        }
        } 
    	catch( Exception e )
    	{
    		e.printStackTrace();
    	}
        
        return itemHandled;
    }
    
    /**
     * Reads the file line by line into one string, dropping line breaks, then parses it as a JSON
     * array. A read error or a parse error both give null, which doInBackground treats as the end
     * of the run.
     */
    private JSONArray setUpArchivedTicketsFromFile( File fullPathFile )
    {
    	try	{
	    	String retval = new String();
	
	    	try {
	    		retval = new String();
	    		String returnvalue = new String();
	
	    		BufferedReader in = new BufferedReader(new FileReader(fullPathFile));
	
	    		String readstring = new String();
	
	    		while ((readstring = in.readLine()) != null) {
	    			returnvalue += readstring;
	    		}
	
	    		in.close();
	    		retval = returnvalue;
	    		
	    		
	    		try {
	    			return new JSONArray(retval);
	    		}
	    		catch (JSONException e)
	    		{
	    			
	    		}
	    	}
	    	catch (IOException e) {
	
	    	}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	
    	return null;
    }
    
    /**
     * Returns null here, and the caller treats a null result as nothing to add to the totals.
     */
    private SuccessErrorInfo compareResults(String OCRResult, String testTicketName, final OCRTestTask task) throws JSONException
    {
    	return null;
    }

    @TargetApi(8)
    protected class OCRTestTask extends AsyncTask< Void, Void, Void > 
    {
    	/**
    	 * doInBackground runs off the UI thread, so each line is posted to the UI thread before it
    	 * touches the TextView. A newline is added after every call.
    	 */
    	public void append(String txt)
    	{
    		try
    		{
	    		runOnUiThread(new Runnable()
		    	{
		    	    public void run()
		    	    { 
		    	    	mOCRTxtOutput.append(txt + "\n");
		    	    }
		    	});
	    	}
			catch(Exception ex)
			{
				try {
					ex.printStackTrace();
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
			}
		}
    	
    	@Override
        protected Void doInBackground( Void ... params )
        {
        	try
        	{
		    	// do a local load test
		    	File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "YLTest");
		
		    	append("dir: " + f.getAbsolutePath());
		        
		    	// File.list returns null when the folder is missing or is not a directory, and
		    	// that ends the run early.
		    	String[] fileNames = f.list();
		        if (fileNames == null) {
		        	append("no test files, done.");
		        	return null;
		        }
		        
		        // If this returns null, the run ends here with a message.
		        mArchivedTickets = setUpArchivedTicketsFromFile(new File(f, ARCHIVED_FILE_NAME));
		        if (mArchivedTickets == null) {
		        	append("could not read " + ARCHIVED_FILE_NAME + ", done.");
		        	return null;
		        }
		        
		        SuccessErrorInfo overallCount = new SuccessErrorInfo(0, 0, 0, 0);
		        
		        // An unreadable entry or an undecodable image is skipped before timing starts. It
		        // adds nothing to mTestTimes and is not counted as a test.
		        for (int i = 0; i < mArchivedTickets.length(); ++i) {
		            String fn;
					try {
						JSONObject ticketInfo = mArchivedTickets.getJSONObject(i);
						fn = ticketInfo.getString("name");
					} catch (JSONException e) {
						e.printStackTrace();
						continue; // skip this ticket
					}
		        	
		        	// Progress counts from 1, so the third of ten entries logs (3/10).
		        	append(String.format("Testing %s (%d/%d)", fn, i + 1, mArchivedTickets.length()));
			    	
		            File ticketfile = new File(f, fn);		            
		        
			        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x2000 image needs
			        // 4,000,000 bytes instead of 8,000,000.
			        BitmapFactory.Options opt = new BitmapFactory.Options();
		            opt.inDither=false;
		            opt.inPreferredConfig=Bitmap.Config.RGB_565;
		            
		            Bitmap tkt = BitmapFactory.decodeFile(ticketfile.getAbsolutePath(), opt);
		            if (tkt == null) {
		            	append("Could not decode image " + fn + ", skipped.");
		            	continue;
		            }
		            
		            append("Ticket image w: " + tkt.getWidth() + " h: " + tkt.getHeight());
		            // Only the width and height are used, so the pixel memory is released right
		            // away.
		            tkt.recycle();
	            		            
		            long start = new Date().getTime();
		            // no OCR engine is invoked; the result stays null
		            String ret = null;
		
		            long time = new Date().getTime() - start;
		            mTestTimes.add(time);
		            
		            append(String.format("Took %dms", time));
		            
		            append(ret);
		            
		            try
		            {
		            	// A JSONException from the comparison is caught for each ticket, so the
		            	// remaining tickets still run.
		            	SuccessErrorInfo info = compareResults(ret, fn, this);
		            
			            if (info != null)
			            {
			            	overallCount.mSuccessesForNumbers += info.mSuccessesForNumbers;
			            	overallCount.mErrorsForNumbers += info.mErrorsForNumbers;
			            	overallCount.mSuccessesForDates += info.mSuccessesForDates;
			            	overallCount.mErrorsForDates += info.mErrorsForDates;
			            	
			            	append("\nsuccesses for numbers: " + info.mSuccessesForNumbers);
			            	append("errors for numbers: " + info.mErrorsForNumbers);
			            	append("\nsuccesses for dates: " + info.mSuccessesForDates);
			            	append("errors for dates: " + info.mErrorsForDates + "\n");
			            }
		            }
		            catch (JSONException e)
		            {
		            	append("\nError comparing results for " + fn + "\n");
		            }
        		}
		        
		        double finalNumberSuccessRate = 0;
		        double finalDatesSuccessRate = 0;
		        
		        // The guard avoids dividing zero by zero. With 3 successes and 1 error the rate is
		        // 3 / (3 + 1) = 0.75; with no counts it stays 0.
		        if (overallCount.mSuccessesForNumbers != 0 || overallCount.mErrorsForNumbers != 0)
		        {
		        	finalNumberSuccessRate = overallCount.mSuccessesForNumbers / (overallCount.mSuccessesForNumbers + overallCount.mErrorsForNumbers);
		        }
		        if (overallCount.mSuccessesForDates != 0 || overallCount.mErrorsForDates != 0)
		        {
		        	finalDatesSuccessRate = overallCount.mSuccessesForDates / (overallCount.mSuccessesForDates + overallCount.mErrorsForDates);
		        }
		        
		        float sum = 0;
		        
		        for (Long aLong : mTestTimes)
		        {
		        	sum += aLong;
		        }
		        
		        // If no ticket was timed, the size is 0 and the float division gives NaN. The
		        // (long) cast in the summary then turns NaN into 0.
		        float avg = sum / mTestTimes.size();
		        
		        // Converts milliseconds to seconds, so 2500 ms shows as 2.50 sec in the summary.
		        float totalSec = sum / 1000;
		        
		        String msg = String.format("%d tests complete, total testTime %.02f sec average time %d ms, number success rate: %.02f, dates success rate: %.02f",
		        							mTestTimes.size(),
		        							totalSec,
		        							(long)avg,
		        							finalNumberSuccessRate,
		        							finalDatesSuccessRate);
		        
		        append(msg);
            }
        	catch(Exception ex)
        	{
        		// Any unexpected failure only prints a stack trace, and the summary line is not
        		// written.
        		ex.printStackTrace();
        	}
            
	        return null;
	    }
	}
}
