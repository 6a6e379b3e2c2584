package com.sollelin.android.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>
 * A class containing HTTP methods
 * </p>
 */
public class REST {
    /**
     * Connects to the specified URL, obtains a valid JSON object, and returns it
     *
     * @param url        The URL to connect to
     * @param parameters The parameters to POST
     * @return The JSON object
     * @throws org.json.JSONException
     */
    public static Object getJSONFromPost(URL url, List<NameValuePair> parameters) throws JSONException {
        // postData returns null when the request fails or the URL cannot become a URI, so this
        // method then returns null instead of throwing.
        String data = postData(url, parameters);
        Object o = null;

        // Only the first character picks the type. A body with leading whitespace, or any other
        // JSON value, yields null rather than an exception.
        if (data != null && !data.isEmpty()) {
            if (data.charAt(0) == '[') {
                o = new JSONArray(data);
            } else if (data.charAt(0) == '{') {
                o = new JSONObject(data);
            }
        }

        return o;
    }

    /**
     * Connects to the specified URL, obtains a valid JSON Object, and returns it
     * @throws JSONException
     */
    public static JSONObject getJSONObjectFromPost(URL url, List<NameValuePair> parameters) throws JSONException {
        String data = postData(url, parameters);

        // An empty body is not null, so it reaches the JSONObject constructor and throws
        // JSONException.
        return (data == null) ? null : new JSONObject(data);
    }

    /**
     * Connects to the specified URL, obtains a valid JSON Array, and returns it
     * @throws JSONException
     */
    public static JSONArray getJSONArrayFromPost(URL url, List<NameValuePair> parameters) throws JSONException {
        String data = postData(url, parameters);

        return (data == null) ? null : new JSONArray(data);
    }

    /**
     * Connects to the specified URL, obtains a valid JSON object, and returns it
     *
     * @param url The URL to connect to
     * @return The JSON object
     * @throws org.json.JSONException
     */
    public static Object getJSON(Context context, URL url) throws JSONException {
        return getJSON(context, url, null);
    }

    /**
     * Connects to the specified URL, obtains a valid JSON object, and returns it
     *
     * @param url        The URL to connect to
     * @param parameters The parameters to further define the call
     * @return The JSON object
     * @throws org.json.JSONException
     */
    public static Object getJSON(Context context, URL url, String parameters) throws JSONException {
        String data = getData(context, url, parameters);

        // JSONTokener.nextValue accepts any JSON value, so callers may get a JSONObject,
        // JSONArray, String, Number, Boolean or JSONObject.NULL.
        return (data == null) ? null : new JSONTokener(data).nextValue();
    }


    /**
     * Connects to the specified URL, obtains a valid JSON Object, and returns it
     *
     * @param url The URL to connect to
     * @throws JSONException
     */
    public static JSONObject getJSONObject(Context context, URL url) throws JSONException {
        return getJSONObject(context, url, null);
    }

    /**
     * Connects to the specified URL, obtains a valid JSON Object, and returns it
     *
     * @param url        The URL to connect to
     * @throws JSONException
     */
    public static JSONObject getJSONObject(Context context, URL url, String parameters) throws JSONException {
        String data = getData(context, url, parameters);

        return (data == null) ? null : new JSONObject(data);
    }

    /**
     * Connects to the specified URL, obtains a valid JSON Array, and returns it
     *
     * @throws JSONException
     */
    public static JSONArray getJSONArray(Context context, URL url) throws JSONException {
        return getJSONArray(context, url, null);
    }

    /**
     * Connects to the specifed URL, obtains a valid JSON Array, and returns it
     *
     * @throws JSONException
     */
    public static JSONArray getJSONArray(Context context, URL url, String parameters) throws JSONException {
        String data = getData(context, url, parameters);

        return (data == null) ? null : new JSONArray(data);
    }

    /**
     * Connects to the specified URL, obtains data, and returns it
     *
     * @param url        The URL to connect to
     * @param parameters The parameters to POST
     * @return The results
     */
    private static String getData(Context context, URL url, String parameters) {
        // Declared outside the try so the catch blocks can read the error stream and finally can
        // disconnect.
        HttpURLConnection con = null;
        String data = null;

        try {
            BufferedReader in = null;
            StringBuilder builder = new StringBuilder();

            if (url.getProtocol().equals("http")) {
                con = (HttpURLConnection) url.openConnection();
            } else if (url.getProtocol().equals("https")) {
                con = (HttpsURLConnection) url.openConnection();
            }

            if (con != null) {
                // Read timeout 20 s, connect timeout 25 s.
                con.setReadTimeout(20000 /* milliseconds */);
                con.setConnectTimeout(25000 /* milliseconds */);
                con.setRequestMethod("GET");
                con.setDoInput(true);
            }

            /* HTTP Headers*/
            ArrayList<NameValuePair> headers = API.getHttpHeaders(context);

            if (headers != null) {
                for (NameValuePair h : headers) {
                    con.setRequestProperty(h.getName(), h.getValue());
                }
            }

            if (parameters != null && con != null) {
                // Content-Length counts UTF-8 bytes, not characters: "é" counts as 2.
                byte[] content = parameters.getBytes("UTF-8");

                con.setRequestProperty("Content-Length", String.valueOf(content.length));
                con.setDoOutput(true);
                // Request properties and the output flag must be set before connect(); setting
                // them afterwards throws IllegalStateException.
                con.connect();

                OutputStream output = con.getOutputStream();

                output.write(content);
                output.close();
            } else if (con != null) {
                con.connect();
            }

            if (con != null) {
                in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"), 2048);
            }

            if (in != null) {
                // readLine strips line terminators, so lines are joined with no separator. For
                // JSON this is harmless because newlines outside strings are only whitespace.
                for (String str; (str = in.readLine()) != null; ) {
                    builder.append(str);
                }
            }

            data = builder.toString();
            Log.v("Payload: " + data);
            Log.v("URL " + url.toString());

            if (in != null) {
                in.close();
            }
        } catch (FileNotFoundException e) {
            if (con != null) {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getErrorStream(), "UTF-8"), 2048);
                    StringBuilder builder = new StringBuilder();

                    for (String str; (str = in.readLine()) != null; ) {
                        builder.append(str);
                    }

                    data = builder.toString();
                } catch (IOException exception) {
                    Log.e("IOException", exception);
                }
            }
        } catch (IOException e) {
            if (con != null) {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getErrorStream(), "UTF-8"), 2048);
                    StringBuilder builder = new StringBuilder();

                    for (String str; (str = in.readLine()) != null; ) {
                        builder.append(str);
                    }

                    data = builder.toString();
                } catch (IOException exception) {
                    Log.e("IOException", exception);
                } catch (NullPointerException e2) {
                    Log.e(e2);
                }
            }
        } finally {
            // Runs on every path, including after the error body has been read.
            if (con != null) {
                con.disconnect();
            }
        }

        return data;
    }

    /**
     * Connects to the specified URL, POSTs the parameters, and returns the result
     *
     * @param url        The URL to connect to
     * @param parameters The parameters to POST
     * @return The result
     */
    public static String postData(URL url, List<NameValuePair> parameters) {
        // Stays null on IOException or URISyntaxException, so callers see null instead of an
        // exception.
        String data = null;
        HttpClient client = new DefaultHttpClient();

        try {
            HttpPost post = new HttpPost(url.toURI());

            if (parameters != null) {
                Log.v("Parameters: " + parameters.toString());
                // The values are encoded as UTF-8, which the form's content type names.
                post.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
            }

            HttpResponse response = client.execute(post);

            // The body is read whatever the status code, so an error response is returned as
            // ordinary data.
            if (response != null) {
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"), 2048);
                StringBuilder builder = new StringBuilder();

                for (String str; (str = in.readLine()) != null; ) {
                    builder.append(str);
                }

                data = builder.toString();
                in.close();
                Log.v("Payload: " + data);
                Log.v("URL " + url.toString());
            }
        } catch (IOException e) {
            Log.e("IOException", e);
        } catch (URISyntaxException e) {
            Log.e("URISyntaxException", e);
        } finally {
            client.getConnectionManager().shutdown();
        }

        return data;
    }


    /**
     * Names and values are appended exactly as given, with no URL encoding. For example, [a=1,
     * b=2] gives "a=1&b=2", and an empty list gives "".
     */
    public static String convertParameters(ArrayList<NameValuePair> parameters) {
        StringBuilder paramString = new StringBuilder();

        for (NameValuePair param : parameters) {
            if (paramString.length() != 0) {
                paramString.append("&");
            }

            paramString.append(param.getName());
            paramString.append("=");
            paramString.append(param.getValue());
        }

        return paramString.toString();
    }
}
