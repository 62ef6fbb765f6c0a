/*
 * Shows the user's disease list as a grid and, when a list loads, offers an app upgrade.
 * onCreateView reads the stored user and media ids, then fetches the list. On status 200 it
 * reorders the list so enabled entries come first and sets the grid adapter. That same success
 * starts checkNewVersion, whose worker thread stores isConnect and check in fields and posts an
 * empty message to handleCheck, which reads them. Accepting the upgrade runs downLoadApk, whose
 * worker passes a storage tag to instalApk, which opens the installer.
 */
package com.minelio.vitahelper.anser.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.anser.adapter.HomeGridViewAdapter;
import com.minelio.vitahelper.entity.GetDisease;
import com.minelio.vitahelper.entity.GetDiseaseBean;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.ToastUtil;
import com.minelio.vitahelper.utils.WebUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VitaMainActivity extends Fragment {
	/**
	 * Created by showWaitDialog and dismissed by either request callback.
	 */
	private LoadingDialog loadDialog;
	private Context mContext = getActivity();
	/**
	 * Raw entries decoded from the server response, in server order.
	 */
	private List<GetDiseaseBean> DiseaseResult;
	/**
	 * Display list whose indices match grid positions, so the click listener indexes it directly.
	 */
	private List<GetDiseaseBean> date;
	private GridView homeGridView;
	private long exitTime = 0;
	private String localVerson; // 当前安装应用版本
	private String assId;
	private int userId;
	private File file;
	/**
	 * Written by the checkNew worker thread and read by handleCheck; false leads to the upgrade
	 * dialog.
	 */
	private boolean check;
	/**
	 * Written by the checkNew worker and cleared after each handleCheck message.
	 */
	private boolean  isConnect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vita_activity_main, null);
		mContext = getActivity();

		SharedPreferences userInfo = getActivity().getSharedPreferences(
				"userInfo", 0);
		// Expects a numeric "userId" entry; the empty default would make parseInt throw
		// NumberFormatException.
		userId = Integer.parseInt(userInfo.getString("userId", ""));
		assId = userInfo.getString("mediaId", "");
		Log.v("tests", "assid====" + assId + "userid=======" + userId);

		homeGridView = (GridView) view.findViewById(R.id.home_gridview);

		// Shown before the request starts so that both callbacks have a dialog to dismiss.
		showWaitDialog();
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET,
				"http://admin.example/api/disease/diseaseList.vhtml",
				new RequestCallBack<String>() {
					public void onFailure(HttpException exception, String str) {
						if (loadDialog != null) {
							loadDialog.dismiss();
							Log.v("tests", "请求失败" + str);
						}
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (loadDialog != null) {
							loadDialog.dismiss();
						}
						Log.v("tests", "病情请求成功" + responseInfo.result);
						DiseaseResult = new ArrayList<GetDiseaseBean>();
						Gson resultGson = new Gson();
						GetDisease disease = resultGson.fromJson(
								responseInfo.result, GetDisease.class);
						// Only status 200 fills the grid; any other status leaves the grid without
						// an adapter.
						if (disease.getStatus() == 200) {
							DiseaseResult.addAll(disease.getResult());
							date = new ArrayList<GetDiseaseBean>();
							// The version check runs once for every successful list load,
							// independent of the reordering below.
							checkNewVersion();

							// Two passes split the entries by isUse, 0 first and then 1, each
							// keeping server order. For example, [A(1), B(0), C(1), D(0)] becomes
							// [B, D, A, C]. Each pass copies the selected fields into a new bean.
							for (int i = 0; i < DiseaseResult.size(); i++) {
								GetDiseaseBean dataBean = new GetDiseaseBean();
								if (DiseaseResult.get(i).getIsUse() == 0) {
									dataBean.setIsUse(DiseaseResult.get(i)
											.getIsUse());
									dataBean.setCnName(DiseaseResult.get(i)
											.getCnName());
									dataBean.setId(DiseaseResult.get(i).getId());
									dataBean.setImgsrc_jh(DiseaseResult.get(i)
											.getImgsrc_jh());
									dataBean.setImgsrc_jz(DiseaseResult.get(i)
											.getImgsrc_jz());
									dataBean.setCnName(DiseaseResult.get(i)
											.getCnName());
									date.add(dataBean);
								}
							}
							for (int i = 0; i < DiseaseResult.size(); i++) {
								GetDiseaseBean dataBean = new GetDiseaseBean();
								if (DiseaseResult.get(i).getIsUse() == 1) {
									dataBean.setIsUse(DiseaseResult.get(i)
											.getIsUse());
									dataBean.setCnName(DiseaseResult.get(i)
											.getCnName());
									dataBean.setId(DiseaseResult.get(i).getId());
									dataBean.setImgsrc_jh(DiseaseResult.get(i)
											.getImgsrc_jh());
									dataBean.setImgsrc_jz(DiseaseResult.get(i)
											.getImgsrc_jz());
									dataBean.setCnName(DiseaseResult.get(i)
											.getCnName());
									date.add(dataBean);
								}
							}
							for (int m = 0; m < date.size(); m++) {
								Log.v("tests", date.size() + "data的size为");
								Log.v("tests", "调整完成的数据为" + date.get(m).getCnName());
								Log.v("tests", "调整完成的数据为====="
										+ date.get(m).getIsUse());
							}
							HomeGridViewAdapter adapter = new HomeGridViewAdapter(
									getActivity(), date);
							homeGridView
									.setAdapter(adapter);
						}
					}

				});
		// The listener is set at once, but date is only filled after a successful response.
		homeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int isUse = date.get(position).getIsUse();
				String name = date.get(position).getCnName();
				String diseaseId = date.get(position).getId();

				// An entry with isUse 1 only shows a toast; the others open
				// VitaViewSwitcherActivity with the ids and name.
				if (isUse == 1) {
					ToastUtil.showToast(mContext, "该疾病暂未开通！");
				} else {
					Intent intent = new Intent(getActivity(),
							VitaViewSwitcherActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("diseaseId", diseaseId);
					bundle.putString("assId", assId);
					// userId is passed as a String, so the receiver must read it with getString.
					bundle.putString("userId", userId + "");
					bundle.putString("name", name);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		return view;
	}

	private void showWaitDialog() {
		loadDialog = new LoadingDialog(getActivity());
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}
	/**
	 * If the package lookup fails, the trace is printed and no version check starts.
	 */
	private void checkNewVersion() {
		// 获取应用版本号
		try {
			localVerson = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName;
			new Thread(checkNew).start();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	Runnable checkNew = new Runnable() {

		@Override
		public void run() {
			 // Runs off the main thread. Results go into fields rather than the message, so
			 // handleCheck must read them after this post.
			 isConnect = WebUtil.isNetworkConnected(getActivity());

			// 核验更新
			check = WebUtil.checkNewVerson(getString(R.string.getVersionNum_post),localVerson);
			Log.v("tests", "校验更新" + check);
			Message msg = new Message();
			// The message carries no data; it only wakes the handler.
			handleCheck.sendMessage(msg);
		}
	};
	Handler handleCheck = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (isConnect) {
				// A false result from checkNewVerson is treated as a newer version being
				// available.
				if (!check) {

					AlertDialog.Builder alert = new AlertDialog.Builder(
							getActivity());
					alert.setTitle("版本升级");
					alert.setMessage("检测到新版本，请及时更新！");
					alert.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					alert.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {// 监听
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									downLoadApk();
								}
							});

					alert.show();

				}
			} else {
				ToastUtil.showToast(getActivity(), "连接未成功，请您检查网络设置。");
			}
			 // Cleared so that a later check starts from a not-connected state.
			 isConnect = false;
		};
	};

	private void downLoadApk() {
		// The dialog is passed to getFileFromServer so the download can report progress on it.
		final ProgressDialog pg = new ProgressDialog(getActivity());
		// 进度条，在下载的时候实时更新进度，提高用户友好度
		pg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pg.setMessage("正在下载更新");
		pg.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String str = WebUtil.getFileFromServer(
						getString(R.string.downloadApp_post), pg,
						getActivity());
				Message msg = new Message();
				msg.obj = str;
				instalApk.sendMessage(msg);
				// Dismissed from the worker thread after the install message has been posted.
				pg.dismiss(); // 结束掉进度条对话框
			}
		}).start();
	}

	Handler instalApk = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The message object is a storage tag from getFileFromServer. "SDStorage" selects
			// external storage and "InnerStorage" selects the app files directory. Any other tag
			// leaves file as it was.
			String str = (String) msg.obj;
			if (str.equals("SDStorage")) {
				file = new File(Environment.getExternalStorageDirectory(),
						"VitaHelper.apk");
			} else if (str.equals("InnerStorage")) {
				file = new File(getActivity().getFilesDir().getAbsolutePath(),
						"VitaHelper.apk");
			}
			// ACTION_VIEW with the package-archive MIME type hands the downloaded file to the
			// system installer.
			Intent instal = new Intent(Intent.ACTION_VIEW);
			instal.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(instal);
		}
	};

}
