/*
 * Runs a one-question-at-a-time questionnaire for a disease. initData sends the diseaseId from the
 * launching intent in an HTTP request, and handleFund parses the JSON reply into two parallel
 * lists: questions and the user's answer records. The field id is the shared cursor into both
 * lists. Previous and next move it, and checkQuestionId skips any question whose id is in excQids,
 * which is rebuilt from the exclusion strings of the options picked so far. At the end, the chosen
 * answers are joined into questionId_answerId pairs and sent with the intent extras to
 * PayCommitResult, and the activity finishes.
 */
package com.minelio.vitahelper.anser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.anser.adapter.AnserAdapter;
import com.minelio.vitahelper.entity.Answer;
import com.minelio.vitahelper.entity.Question;
import com.minelio.vitahelper.entity.Questions;
import com.minelio.vitahelper.http.AsyncTastHttp;
import com.minelio.vitahelper.result.activity.PayCommitResult;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.CustomDialog;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.MeasureHeight;
import com.minelio.vitahelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VitaViewSwitcherActivity extends Activity implements View.OnClickListener {
	/**
	 * listQuestion and listAnswer are index-aligned: entry i of each refers to the same question,
	 * and handleFund replaces both together.
	 */
	private List<Question> listQuestion = new ArrayList<Question>();
	private List<Answer> listAnswer = new ArrayList<Answer>();
	private ListView listview;
	private Context context = this;
	/**
	 * Index of the question on screen. It is used for both lists and by the adapter.
	 */
	private int id = 0;
	private TextView question_head, quesTitle0, question_progress, reAnser;
	private ViewSwitcher viewSwitcher;
	private Button buttonNext;
	private AnserAdapter adapter;
	/**
	 * Maps the questionId of an answered question to the comma-separated excQId string of its
	 * chosen option. Entries whose string is empty are removed.
	 */
	private HashMap<Integer, String> excQId;
	/**
	 * Flattened question ids from every excQId value. Questions with these ids are skipped during
	 * navigation.
	 */
	private List<Integer> excQids;
	private String diseaseId, assId, userId, name;
	private ImageView reImage;
	private LoadingDialog loadDialog;
	private String quesAndAns = "";
	/**
	 * Set to false by checkQuestionId when it walks past the last question. The next tap on "next"
	 * then submits directly.
	 */
	private boolean hasNext = true;
	String url = "http://www.members.example/open/request/user/signup.vhtml";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData runs before initView so that name is already read from the extras when the
		// header text is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vita_switchview);
		initData();
		initView();
		ActivityUtil.getInstance().addActivity(this);
		ActivityUtil.getInstanceVita().addActivity(this);
	}

	private void initView() {
		reImage = (ImageView) findViewById(R.id.re_answer_image);
		TextView buttonPrev = (TextView) findViewById(R.id.vs_pre);
		buttonNext = (Button) findViewById(R.id.vs_next);
		reAnser = (TextView) findViewById(R.id.re_answer);
		question_head = (TextView) findViewById(R.id.vita_question_head);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitch);
		quesTitle0 = (TextView) findViewById(R.id.question_title0);
		question_progress = (TextView) findViewById(R.id.question_progress);
		listview = (ListView) findViewById(R.id.listview);
		LinearLayout back = (LinearLayout) findViewById(R.id.vita_question_back);
		back.setOnClickListener(this);

		question_head.setText(name);
		excQId = new HashMap<Integer, String>();
		excQids = new ArrayList<Integer>();
		reAnser.setOnClickListener(this);
		buttonPrev.setOnClickListener(this);
		buttonNext.setOnClickListener(this);
		quesTitle0.setOnClickListener(this);
		setAnimationSplideToLeft();
	}

	/**
	 * Receives the response body as msg.obj for the request started in initData. It dismisses the
	 * wait dialog and rebuilds the lists only when status is 200.
	 */
	Handler handleFund = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resbody = (String) msg.obj;
			Log.v("minelio", "vita  " + resbody);
			loadDialog.dismiss();

			// status stays 0 when the body is missing or not JSON. With any status but 200, "next"
			// stays disabled, as it does with no questions.
			buttonNext.setEnabled(false);
			int status = 0;
			if (resbody != null) {
				try {
					JSONObject obj = new JSONObject(resbody);
					status = obj.getInt("status");
					// status is assigned before message is read, so a missing message key still
					// keeps the parsed status.
					obj.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.v("tests", "status" + status);
				if (200 == status) {
					// Fresh lists replace any from an earlier load, for example after
					// re-answering, so no old selections carry over.
					listQuestion = new ArrayList<Question>();
					listAnswer = new ArrayList<Answer>();
					try {
						JSONObject obj = new JSONObject(resbody);
						JSONArray array = obj.getJSONArray("result");
						for (int i = 0; i < array.length(); i++) {
							Question ques = new Question();
							Answer ans = new Answer();
							JSONObject jos = array.getJSONObject(i);
							ques.setDiseaseId(jos.getInt("diseaseId"));
							ques.setQuestionId(jos.getInt("questionId"));
							ques.setQuesSort(jos.getInt("quesSort"));
							ques.setQuesContent(jos.getString("quesContent"));
							ans.setId(i);
							ans.setDiseaseId(jos.getInt("diseaseId"));
							ans.setQuestionId(jos.getInt("questionId"));
							ans.setQuesSort(jos.getInt("quesSort"));
							// -1 marks the question as unanswered, and "next" refuses to advance
							// while it holds.
							ans.setSelected(-1);
							JSONArray arry = jos.getJSONArray("anws");
							List<Questions> listAns = new ArrayList<Questions>();
							for (int j = 0; j < arry.length(); j++) {
								Questions qus = new Questions();
								JSONObject jso = arry.getJSONObject(j);
								qus.setAnswerId(jso.getInt("answerId"));
								qus.setAnswer(jso.getString("answer"));
								// optString gives "" for a missing key, and the click handler
								// treats "" as "no exclusions" for that question.
								qus.setExcQId(jso.optString("excQId"));
								qus.setImgurl400(jso.optString("imgurl400"));
								qus.setImgurl500(jso.optString("imgurl500"));
								listAns.add(qus);
							}
							ques.setListQuestion(listAns);
							listQuestion.add(ques);
							listAnswer.add(ans);
						}

						// Logs each question with the text of its first option.
						for (int m = 0; m < listQuestion.size(); m++) {
							Question ques = listQuestion.get(m);
							Log.v("tests", "ques " + ques.getQuesContent());
							List<Questions> listAn = ques.getListQuestion();
							Log.v("tests", "list " + listAn.get(0).getAnswer());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If parsing threw partway, the questions added so far are still shown. The
					// toast appears only when none were added.
					if (listQuestion.size() > 0) {
						buttonNext.setEnabled(true);
						createView();
					} else {
						buttonNext.setEnabled(false);
						ToastUtil.showToast(context, "对不起,该项疾病未设置问题");
					}
				}
			}
		}
	};

	private void showWaitDialog() {
		// A new dialog is built per request. handleFund dismisses it, and tapping outside cannot.
		loadDialog = new LoadingDialog(this);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vita_question_back:
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});

			builder.setNegativeButton("再考虑一下", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.re_answer:
			// Resets the cursor, the end flag and all exclusions, then reloads. handleFund
			// replaces the lists and createView shows question 0 again.
			id = 0;
			hasNext = true;
			excQId.clear();
			excQids.clear();
			initData();
			break;
		case R.id.vs_pre:// 上一题
			// The animation is set before the bounds check, so showPrevious slides in from the
			// left.
			setAnimationSplideToRight();
			if (id == 0) {
				ToastUtil.showToast(context, "已经是第一题了");
				return;
			} else {
				id--;
				// Steps further back past any excluded questions.
				checkQuestionId(-1);
			}

			createView();
			viewSwitcher.showPrevious();
			break;
		case R.id.vs_next:// 下一题
			setAnimationSplideToLeft();

			if (hasNext) {// 没有到最后一题
				// The current question must have a selected option before moving on.
				if (-1 == listAnswer.get(id).getSelected()) {
					ToastUtil.showToast(context, "请您先选择选项，再答下一题");
					return;
				} else {
					if (id == listQuestion.size() - 1) {
						String str = "";
						// Builds the result from every answer with a nonzero answerId as
						// "questionId_answerId,". For example, (5,12), (6,0) and (7,30) give
						// "5_12,7_30," and the trailing comma is cut off.
						for (int i = 0; i < listAnswer.size(); i++) {
							int key = listAnswer.get(i).getAnswerId();
							if (key != 0) {
								str = str + listAnswer.get(i).getQuestionId() + "_" + listAnswer.get(i).getAnswerId() + ",";
							}
						}

						Intent intent = new Intent(context, PayCommitResult.class);
						intent.putExtra("result", str.substring(0, str.length() - 1));
						intent.putExtra("diseaseId", diseaseId);
						intent.putExtra("assId", assId);
						intent.putExtra("userId", userId);
						intent.putExtra("name", name);
						startActivity(intent);
						finish();
						// Leaves the switch so that createView is not run for a finishing
						// activity.
						break;
					} else {
						id++;
						// May advance several places over excluded questions, or set hasNext to
						// false when it runs past the end.
						checkQuestionId(1);
					}
				}
			} else {
				// Reached only after checkQuestionId has marked the end, so no selection check is
				// made here.
				String str = "";
				for (int i = 0; i < listAnswer.size(); i++) {
					int key = listAnswer.get(i).getAnswerId();
					if (key != 0) {
						str = str + listAnswer.get(i).getQuestionId() + "_" + listAnswer.get(i).getAnswerId() + ",";
					}
				}
				Intent intent = new Intent(context, PayCommitResult.class);
				intent.putExtra("result", str.substring(0, str.length() - 1));
				intent.putExtra("diseaseId", diseaseId);
				intent.putExtra("assId", assId);
				intent.putExtra("userId", userId);
				intent.putExtra("name", name);
				startActivity(intent);
				finish();
			}

			// Renders and slides only while the cursor points at a real next question.
			if (hasNext) {
				createView();
				viewSwitcher.showNext();
			}
			break;
		case R.id.question_title0:
			// Tapping the title only logs the answers, exclusions and cursor. It changes no state.
			for (int i = 0; i < listAnswer.size(); i++) {
				Log.v("test", "答案" + i + " " + listAnswer.get(i).getAnswer() + " id " + listAnswer.get(i).getAnswerId());
			}
			Iterator<Map.Entry<Integer, String>> iter = excQId.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, String> entry = iter.next();
				String val = entry.getValue();
				Log.v("test", "excQId " + val);
			}

			for (int j = 0; j < excQids.size(); j++) {
				Log.v("test", "excQIds " + excQids.get(j));
			}
			Log.v("test", "当前id " + id);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查当前题是否被排除，被排除则按方向跳过
	 */
	private void checkQuestionId(int type) {
		// type is 1 for forward and -1 for back. Past the end, id steps back to the last question
		// that is not excluded, restarting the scan (j = -1) after each step. Example: ids 10–14
		// at indices 0–4, excQids {14}, next from index 3: id 4 is excluded, so id becomes 5 and
		// this branch runs; id drops to 4, is still excluded, drops to 3, and stops.
		if (id >= listQuestion.size()) {
			Log.v("test", "数组越界");
			hasNext = false;
			ToastUtil.showToast(context, "已经是最后一题了");
			buttonNext.setText("查看结果");
			id--;
			for (int j = 0; j < excQids.size(); j++) {
				if (listQuestion.get(id).getQuestionId() == excQids.get(j)) {
					id--;
					j = -1;
				}
			}
			return;
		}

		int questionId = listQuestion.get(id).getQuestionId();
		// Reaching a question inside the list restores hasNext and the button label.
		hasNext = true;
		buttonNext.setText("下一题");
		// If this question is excluded, step in the same direction and check again recursively
		// until a question is found that is not excluded.
		for (int i = 0; i < excQids.size(); i++) {
			if (questionId == excQids.get(i)) {
				if (1 == type) {
					id++;
				} else if (-1 == type) {
					id--;
				}
				checkQuestionId(type);
				return;
			}
		}

	}

	private void createView() {
		quesTitle0.setText(listQuestion.get(id).getQuesContent());
		// Shows a 1-based count, while the bar uses the 0-based id. At id 2 of 5, the text reads
		// 3/5 and the bar stands at 2 of 5.
		question_progress.setText("进度  " + (id + 1) + "/" + listQuestion.size());

		ProgressBar prob = (ProgressBar) findViewById(R.id.ProgressBar);
		prob.setMax(listQuestion.size());
		prob.setProgress(id);

		listview = (ListView) findViewById(R.id.listview);
		final List<Questions> list = listQuestion.get(id).getListQuestion();
		// questionId is captured for the listener, while id is read from the field when a click
		// happens.
		final int questionId = listQuestion.get(id).getQuestionId();
		adapter = new AnserAdapter(context, list, id, listAnswer);
		listview.setAdapter(adapter);
		MeasureHeight.setListViewHeightBasedOnChildren(listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long ids) {
				// Records the choice in the answer slot at the cursor. The adapter, given
				// listAnswer and id, is then told to redraw.
				listAnswer.get(id).setSelected(position);
				listAnswer.get(id).setAnswerId(list.get(position).getAnswerId());
				listAnswer.get(id).setAnswer(list.get(position).getAnswer());
				adapter.notifyDataSetChanged();

				String excOlds = list.get(position).getExcQId();
				if (excOlds != null) {
					// Keyed by question, so changing the option replaces that question's earlier
					// exclusions. An empty string removes them.
					excQId.put(questionId, excOlds);
					if ("".equals(excOlds)) {
						excQId.remove(questionId);
					}
				}

				Iterator<Map.Entry<Integer, String>> iter = excQId.entrySet().iterator();
				// Rebuilt from all map values each time. For example, {3:"7,8", 5:"9"} gives 7, 8
				// and 9, in HashMap iteration order.
				excQids = new ArrayList<Integer>();
				while (iter.hasNext()) {
					Map.Entry<Integer, String> entry = iter.next();
					String valt = entry.getValue();
					String[] strs = valt.split(",");
					for (int i = 0; i < strs.length; i++) {
						excQids.add(Integer.parseInt(strs[i]));
					}
				}

			}
		});

		// The re-answer link and its icon are hidden on the first question only.
		if (id == 0) {
			reAnser.setVisibility(View.GONE);
			reImage.setVisibility(View.GONE);
		} else {
			reAnser.setVisibility(View.VISIBLE);
			reImage.setVisibility(View.VISIBLE);
		}

		// On the last index, the button label changes to the result label.
		if (id == listQuestion.size() - 1) {
			buttonNext.setText("查看结果");
		} else {
			buttonNext.setText("下一题");
		}

	}

	/**
	 * Forward uses a leftward slide. It must be set before showNext to take effect.
	 */
	public void setAnimationSplideToLeft() {
		viewSwitcher.setInAnimation(context, R.anim.slide_in_right);
		viewSwitcher.setOutAnimation(context, R.anim.slide_out_left);
	}

	/**
	 * Backward uses a rightward slide, set before showPrevious.
	 */
	public void setAnimationSplideToRight() {
		viewSwitcher.setInAnimation(context, R.anim.slide_in_left);
		viewSwitcher.setOutAnimation(context, R.anim.slide_out_right);
	}

	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Reads the extras again on each call, including re-answer. Only diseaseId is sent in the
		// request.
		Bundle getBundle = this.getIntent().getExtras();
		diseaseId = getBundle.getString("diseaseId");
		assId = getBundle.getString("assId");
		userId = getBundle.getString("userId");
		name = getBundle.getString("name");
		map.put("diseaseId", diseaseId);

		AsyncTastHttp task = new AsyncTastHttp(handleFund, getString(R.string.getQuestion));
		// The dialog is shown before execute, so it exists when handleFund dismisses it.
		showWaitDialog();
		task.execute(map);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the same exit confirmation as the header back button. false is
		// returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});

			builder.setNegativeButton("再考虑一下", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause under the same name.
		MobclickAgent.onPageStart("FLAG"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}
}
