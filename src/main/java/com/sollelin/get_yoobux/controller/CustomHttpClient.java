/*
 * Opens HTTP connections for JSON requests. The POST helper writes a UTF-8 body and returns the
 * still-open connection so the caller can read the reply. The GET helper reads the whole reply
 * into one string. Both use the one-minute connect timeout, and both catch their own exceptions,
 * returning null or an empty string instead of throwing.
 */
package com.sollelin.get_yoobux.controller;

import android.content.Context;

import com.sollelin.android.utils.API;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.NameValuePair;

public class CustomHttpClient

{

	/**
	 * Connect timeout in milliseconds: 1000 * 60 = 60000. Only the connect timeout is set; no read
	 * timeout is applied to either request.
	 */
	public static final int CONNECT_TIMEOUT = 1000 * 60; // 60 Second

	/**
	 * Returns the connection after the body is written but before any response is read, so the
	 * caller gets the status and reply from it. On any exception it disconnects and returns null,
	 * so callers must check for null.
	 */
	public static HttpURLConnection executeHttpPostJsonObject(String urlstring,

	String postParameters, Context context) throws Exception

	{

		HttpURLConnection urlConnection = null;

		try {

			URL url = new URL(urlstring);

			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setConnectTimeout(CONNECT_TIMEOUT);

			urlConnection.setRequestProperty("Content-Type",
					"application/json");

			// set HTTP headers
			for (NameValuePair header : API
					.getHttpHeaders(context.getApplicationContext())) {
				urlConnection.setRequestProperty(header.getName(),
						header.getValue());
			}

			// Set again after the API headers, because setRequestProperty replaces an earlier
			// value; this one wins over the first Content-Type and over any Content-Type from the
			// header list.
			urlConnection.setRequestProperty("Content-Type",
					"application/json; charset=utf-8");
			urlConnection.setRequestProperty("Accept-Encoding", "gzip");
			urlConnection.setDoOutput(true);

			urlConnection.setRequestMethod("POST");

			OutputStream outputStream = new BufferedOutputStream(
					urlConnection.getOutputStream());

			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(outputStream, "UTF-8"));

			writer.write(postParameters);

			// Closing the writer flushes the buffered UTF-8 body into the connection's output
			// stream before the connection is handed back.
			writer.close();

			outputStream.close();

		} catch (Exception exception) {

			exception.printStackTrace();

			if (urlConnection != null) {
				urlConnection.disconnect();
			}

			urlConnection = null;

		}

		return urlConnection;

	}

	public static String executeHttpGet(String urlstring) throws Exception

	{
		URL url;
		HttpURLConnection urlConnection = null;
		BufferedReader bufferedReader = null;
		String response = "";
		try {   
			url = new URL(urlstring);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type","application/json");
			urlConnection.connect();

			String s = "";
			// A 200 reply is read from the input stream; any other status is read from the error
			// stream, so the server's error text comes back in the same string.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				bufferedReader = new BufferedReader(new InputStreamReader(
						urlConnection.getInputStream()));
				while ((s = bufferedReader.readLine()) != null) {
					// Lines are appended with no separator, so line breaks in the reply are
					// dropped.
					response += s;
				}
			} else {
				bufferedReader = new BufferedReader(new InputStreamReader(
						urlConnection.getErrorStream()));
				while ((s = bufferedReader.readLine()) != null) {
					response += s;
				}
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if(bufferedReader != null){
				try{
					bufferedReader.close();
				}catch(IOException e){
					e.printStackTrace();
				}

			}
		}

		// Stays "" if the request fails before any line is read, since the exception is only
		// logged.
		return response;
	}

}
