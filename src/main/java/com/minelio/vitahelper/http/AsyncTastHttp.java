package com.minelio.vitahelper.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.minelio.vitahelper.utils.WebUtil;

import java.util.HashMap;

/**
 * Posts the map to the URL as a form and hands the response body (null on error) to the
 * handler as Message.obj.
 */
public class AsyncTastHttp extends AsyncTask<HashMap<String, String>, Void, String> {
	private Handler handler;
	private String url;

	public AsyncTastHttp(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	@Override
	protected String doInBackground(HashMap<String, String>... maps) {
		return WebUtil.post(url, maps[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		Message msg = handler.obtainMessage();
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
