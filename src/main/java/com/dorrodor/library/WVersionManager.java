package com.dorrodor.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.dorrodor.adapter.JSONParser;

/**
 * Checks the version file {"version_code":int,"content":html} at the given URL and, when its
 * version_code is newer than the app's versionCode, offers the update in a dialog: update now
 * (the store page), remind me later (asks again after the reminder timer, in minutes) or ignore
 * this version (never asks for it again).
 */
public class WVersionManager {

	private static final String PREFS = "w.versionmanager";
	private Activity activity;
	private String versionContentUrl;
	private String updateNowLabel = "Update now";
	private String remindMeLaterLabel = "Remind me later";
	private String ignoreThisVersionLabel = "Ignore this version";
	private int reminderTimer = 60;
	private OnReceiveListener onReceiveListener;

	public WVersionManager(Activity activity) {
		this.activity = activity;
	}

	public void setVersionContentUrl(String url) {
		versionContentUrl = url;
	}

	public void setUpdateNowLabel(String label) {
		updateNowLabel = label;
	}

	public void setRemindMeLaterLabel(String label) {
		remindMeLaterLabel = label;
	}

	public void setIgnoreThisVersionLabel(String label) {
		ignoreThisVersionLabel = label;
	}

	/** Minutes until a version put off with "remind me later" is offered again. */
	public void setReminderTimer(int minutes) {
		reminderTimer = minutes;
	}

	public void setOnReceiveListener(OnReceiveListener listener) {
		onReceiveListener = listener;
	}

	/** Fetches the version file in the background; may be called from any thread. */
	public void checkVersion() {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (System.currentTimeMillis() < prefs.getLong("remind_at", 0)) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				int status = -1;
				String body = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(versionContentUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(15000);
					status = conn.getResponseCode();
					body = JSONParser.read(conn);
				} catch (Exception e) {
					body = e.toString();
				}
				final int s = status;
				final String b = body;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (onReceiveListener != null && !onReceiveListener.onReceive(s, b)) {
							return;
						}
						showIfNewer(prefs, b);
					}
				});
			}
		}).start();
	}

	private void showIfNewer(final SharedPreferences prefs, String body) {
		final int code;
		String content;
		int current;
		try {
			JSONObject json = new JSONObject(body);
			code = json.getInt("version_code");
			content = json.optString("content");
			current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return;
		}
		if (code <= current || code == prefs.getInt("ignored", -1) || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle("Versi baru tersedia").setMessage(Html.fromHtml(content))
				.setPositiveButton(updateNowLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				}).setNeutralButton(remindMeLaterLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						prefs.edit().putLong("remind_at", System.currentTimeMillis() + reminderTimer * 60000L).commit();
					}
				}).setNegativeButton(ignoreThisVersionLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						prefs.edit().putInt("ignored", code).commit();
					}
				}).show();
	}
}
