/*
 * Shows an app-update prompt and, when the user confirms, starts a DwonLoadAppTask download using
 * settings kept in static fields. Callers first call getInstance to record the current Activity
 * and setDownloadUrl to store the URL, message, app name and logo; showUpdateDialog then reads
 * those fields. In force mode the negative button finishes the stored Activity, and the positive
 * button finishes it after starting the download; otherwise both buttons only dismiss the dialog.
 */
package cn.com.belsato.utils.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.belsato.utils.R;

public class ShowUpdateDialog {
	static private ShowUpdateDialog showUpdateDialog;
	static private Activity ctxt;
	private static String downloadUrl;
	private static int logo;
	private static String title;
	private static String appName;
	private ShowUpdateDialog(Activity ctxt){
		this.ctxt = ctxt;
	}
	//单例模式，同时更新当前Activity
	public static void getInstance(Activity ctxt){
		if(showUpdateDialog == null){
			showUpdateDialog = new ShowUpdateDialog(ctxt);
		}
		// The Activity is replaced on every call, even when the instance already exists, so later
		// dialogs and finish() calls target the most recently registered Activity.
		ShowUpdateDialog.ctxt = ctxt;
	}
	/**
	 * 设置更新APK地址
	 */
	public static void setDownloadUrl(String downloadUrl,String sugesst,String appName,int logo){
		ShowUpdateDialog.downloadUrl = downloadUrl;
		title = sugesst;
		ShowUpdateDialog.appName = appName;
		ShowUpdateDialog.logo = logo;
	}
	
	private static String pid;
	public static void setPid(String pid){
		ShowUpdateDialog.pid = pid;
	}
	/**
	 * 显示更新提示
	 */
	public static void showUpdateDialog(final boolean isForce,final String dir,final Activity activity){
		// The builder is built on the stored Activity, not on the activity parameter.
		AlertDialog.Builder builder = new AlertDialog.Builder(ShowUpdateDialog.ctxt);
		builder.setTitle(R.string.app_update_text);
		if(isForce){		
			builder.setMessage(title);
			builder.setNegativeButton("", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ShowUpdateDialog.ctxt.finish();
				}
			});
		}else{
			builder.setMessage(title);
			builder.setNegativeButton(R.string.watting_update_text, new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.setPositiveButton(R.string.update_warnning_text, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				// The download is started before the dialog is dismissed or the Activity is
				// finished, and it receives the stored Activity, dir, appName and logo.
				DwonLoadAppTask task = new DwonLoadAppTask(ShowUpdateDialog.ctxt,dir,appName,logo);
				task.execute(ShowUpdateDialog.downloadUrl);
				
				if(isForce){
					ShowUpdateDialog.ctxt.finish();
				}else {
					dialog.dismiss();
				}
			}
			
		});
		AlertDialog ad = builder.create();
		ad.show();
	}
}
