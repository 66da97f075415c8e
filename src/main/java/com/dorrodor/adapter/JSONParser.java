package com.dorrodor.adapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import android.util.Log;

/**
 * Talks to the server: a GET that returns the body, and a form POST whose reply is a JSON array.
 */
public class JSONParser {

	public JSONParser() {
	}

	/** GETs the url and returns its body; on failure a text that is no JSON, never null. */
	public String AmbilJSONUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			return read(conn);
		} catch (Exception e) {
			Log.e("JSONParser", "GET " + url + " failed: " + e);
			return "error: " + e;
		}
	}

	/** POSTs params as a form to url; the reply parsed as a JSON array, null on failure. */
	public JSONArray getserverdata(ArrayList<NameValuePair> params, String url) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				String value = "";
				if (p.getValue() != null) {
					value = p.getValue();
				}
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			return new JSONArray(read(conn));
		} catch (JSONException e) {
			Log.e("JSONParser", "reply of " + url + " is no JSON array: " + e);
		} catch (Exception e) {
			Log.e("JSONParser", "POST " + url + " failed: " + e);
		}
		return null;
	}

	/** The body of the connection's reply, error replies included. */
	public static String read(HttpURLConnection conn) throws Exception {
		InputStream in;
		if (conn.getResponseCode() < 400) {
			in = conn.getInputStream();
		} else {
			in = conn.getErrorStream();
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		if (in != null) {
			in.close();
		}
		return body.toString("UTF-8");
	}
}
