/*
 * Shows the image whose URL arrives in the "url" intent extra, loaded through the shared
 * ImageLoader, and finishes the screen when that image is tapped. The caller must put the URL
 * under exactly that key.
 */
package com.minelio.vitahelper.anser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.minelio.vitahelper.R;

/* 答案图片大图，点击图片返回 */
public class VitaAnserImage extends Activity {
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vita_anser_image);
		image = (ImageView) findViewById(R.id.vita_anser_image);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
