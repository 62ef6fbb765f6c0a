/*
 * Downloads one file over HTTP on a background thread and shows its progress as a percent label
 * and bar in an ongoing notification. onPreExecute builds the views and builder, onProgressUpdate
 * edits and reposts them under the same id, and onPostExecute cancels the notification.
 * doInBackground returns the saved file, or null on any exception, and onPostExecute uses that
 * result to pick a toast and, on success, to start an install intent.
 */
package cn.com.belsato.utils.version;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.belsato.utils.R;

/**
 * Downloads the APK at the given URL into dir as appName.apk, shows the progress in a
 * notification, then opens the file for installation.
 */
public class DwonLoadAppTask extends AsyncTask<String, Integer, File> {
	/**
	 * Every notify call and the final cancel use this one id, so each update replaces the same
	 * notification.
	 */
	private static final int NOTIFY_ID = 0x7f0a;
	private static final String CHANNEL_ID = "download";
	private Context ctxt;
	private String dir;
	private String appName;
	private int logo;
	private NotificationManager manager;
	private Notification.Builder builder;
	private RemoteViews views;

	public DwonLoadAppTask(Activity ctxt, String dir, String appName, int logo) {
		// Keeps the application context, not the activity, so the running task does not hold on to
		// the screen that started it.
		this.ctxt = ctxt.getApplicationContext();
		this.dir = dir;
		this.appName = appName;
		this.logo = logo;
	}

	@Override
	protected void onPreExecute() {
		manager = (NotificationManager) ctxt.getSystemService(Context.NOTIFICATION_SERVICE);
		views = new RemoteViews(ctxt.getPackageName(), R.layout.offline_down_noti);
		views.setImageViewResource(R.id.offline_down_pic, logo);
		views.setTextViewText(R.id.offline_down_title, appName);
		views.setTextViewText(R.id.offline_down_percent, "0%");
		views.setProgressBar(R.id.offline_down_pb, 100, 0, false);
		// From API 26 a notification must name a channel, so the channel is created before the
		// builder that refers to it.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName,
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(ctxt, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(ctxt);
		}
		builder.setSmallIcon(logo).setContent(views).setOngoing(true);
		manager.notify(NOTIFY_ID, builder.build());
	}

	@Override
	protected File doInBackground(String... urls) {
		try {
			File folder = new File(dir);
			folder.mkdirs();
			File file = new File(folder, appName + ".apk");
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setConnectTimeout(5000);
			// getContentLength gives -1 when the server sends no length, and the length > 0 check
			// below then skips every progress update.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			int total = 0;
			// Starting at -1 makes the first chunk always publish, even when it rounds to 0%.
			int last = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
				// Publishes only when the whole percent changes. The long multiply keeps total *
				// 100 from overflowing int on large files. For example, with length 1,000,000 the
				// first 4096 bytes give 0 and publish 0, and nothing more is sent until total
				// reaches 10,000, which gives 1.
				if (length > 0 && total * 100L / length != last) {
					last = (int) (total * 100L / length);
					publishProgress(last);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		views.setTextViewText(R.id.offline_down_percent, values[0] + "%");
		views.setProgressBar(R.id.offline_down_pb, 100, values[0], false);
		manager.notify(NOTIFY_ID, builder.build());
	}

	@Override
	protected void onPostExecute(File file) {
		manager.cancel(NOTIFY_ID);
		if (file == null) {
			Toast.makeText(ctxt, ctxt.getString(R.string.net_wrok_unconnetion_text), Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(ctxt, ctxt.getString(R.string.load_success), Toast.LENGTH_SHORT).show();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Needed because the intent is started from the application context, which has no task
			// of its own.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctxt.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(ctxt, ctxt.getString(R.string.open_file_error), Toast.LENGTH_SHORT).show();
		}
	}
}
