/*
 * Shows an agreement screen that forwards the login details from its launch extras. Agreeing opens
 * MainFragment with them under the keys diseaseId, assId, userId and name. Going back returns to
 * the login screen, and either button finishes this activity.
 */
package com.minelio.vitahelper.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.MainFragment;
import com.minelio.vitahelper.R;

public class AgreeActivity extends Activity {
	private Button agreeButton;
	private View back;
	private String diseaseId;
	private String assId;
	private String userId;
	private String name;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vita_activity_agree);
		// The extras are copied into fields so the click listeners can forward them later; the
		// incoming key "id" goes out as "diseaseId" and "userName" goes out as "name".
		Bundle getBundle=getIntent().getExtras();
		diseaseId=getBundle.getString("id");
		assId=getBundle.getString("assId");
		userId=getBundle.getString("userId");
		name=getBundle.getString("userName");
		Log.v("tests", "接受页面数据为assId"+assId+"userId"+userId);
		agreeButton=(Button) findViewById(R.id.agreebutton);
		back=findViewById(R.id.vita_agree_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AgreeActivity.this,HomeActivity.class);
				startActivity(intent);
				// Finishing drops this screen from the back stack, so leaving the login screen
				// does not return here.
				finish();
			}
		});
		agreeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AgreeActivity.this,MainFragment.class);
				Bundle bundle=new Bundle();
				bundle.putString("diseaseId", diseaseId);
				bundle.putString("assId", assId);
				bundle.putString("userId", userId);
				bundle.putString("name", name);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}
	/**
	 * Page start and session resume are reported under the fixed page name "FLAG" and are paired
	 * with the end and pause calls in onPause.
	 */
	@Override  
    public void onResume() {  
        super.onResume();  
        /*platform statistics*/
        MobclickAgent.onPageStart("FLAG"); //统计页面  
        MobclickAgent.onResume(this);          //统计时长  
    }  
      
    public void onPause() {  
        super.onPause();  
        MobclickAgent.onPageEnd("FLAG");  
        MobclickAgent.onPause(this);  
    }  
}
