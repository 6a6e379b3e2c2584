/*
 * Wraps the HTTP GET of HttpClient2 with a file cache in the app's private files directory. When
 * the cache file exists, get returns its contents at once and refreshes the file from the network
 * on a new thread. Otherwise get fetches synchronously through saveResponse, which writes any
 * non-null response to the file and returns it.
 */
package com.elmelia.ads.mediation;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * CachedHttpMessage implements caching support for api responses
 *
 */
class CachedHttpMessage extends HttpClient2 {
	private String cacheFileName;
	private Context context;

	CachedHttpMessage(Context context, String fileName, String url) throws MalformedURLException {
		super(url);
		this.cacheFileName = fileName;
		this.context = context;
	}

	@Override
	public String get() throws IOException {
		// The cache path is the app files directory plus the name passed to the constructor, so
		// instances given the same name share one file.
		String filename = context.getFilesDir().getAbsolutePath() + "/" + cacheFileName;
		final File file = new File(filename);
		final StringBuilder builder = new StringBuilder(12000);

		if (file.exists()){
			//get data from file and return

			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = null;
			// readLine strips line terminators, so the joined text holds no line breaks.
			while((line = reader.readLine()) != null){
				builder.append(line);
			}	
			reader.close();

			// The refresh runs on its own thread so the cached copy returns without waiting for
			// the network; a failure there is only logged.
			new Thread(){
				@Override
				public void run(){
					try {
						saveResponse(file, builder.toString());
					} catch (Exception e) {
						ElmeliaLogger.e("CachedHttpMessage", "getString() failed: ", e);
					}
				}
			}.start();

			ElmeliaLogger.d("CachedHttpMessage", "returning cached response: " + builder.length());
			return builder.toString();

		} else{
			ElmeliaLogger.d("CachedHttpMessage", "fetching remote data");
			return saveResponse(file, null);
		}
	}

	private String saveResponse(File file, String cachedResponse) throws IOException{
		//fetch data from remote url and save in file
		String response = super.get();
		// The file is rewritten when there is no cached copy or the fetched text differs from it;
		// a null fetch writes nothing and returns null.
		if(cachedResponse == null || response == null || !cachedResponse.equals(response)){
			if (response != null) {
				FileWriter writer = new FileWriter(file);
				writer.write(response);
				writer.flush();
				writer.close();
			}
			ElmeliaLogger.d("CachedHttpMessage", "saved response into cache: " + (response == null ? 0 : response.length()));
			return response;
		} 
		else{
			ElmeliaLogger.d("CachedHttpMessage", "no need to save response again (same as cache): " + cachedResponse.length());
			return cachedResponse;
		}
	}

}
