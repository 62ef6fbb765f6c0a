/*
 * Sets up process-wide services when the app starts: it stores itself in a static field, starts
 * crash reporting and gives the universal image loader its default configuration.
 */
package com.minelio.vitahelper;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.baidu.crabsdk.CrabSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.minelio.vitahelper.utils.DiskLruCache;

public class MinelioCowApplication extends Application {

	/**
	 * Stays null until onCreate runs, which the framework does before any activity is created.
	 */
	public static MinelioCowApplication app = null;
	public LruCache<String, Bitmap> mMemoryCache = null;
	public DiskLruCache mDiskCacke = null;
	public int mWidth;
	public int mHeight;

	
	/**
	 * 内存和磁盘图片缓存的大小
	 */
	private static final int MEM_MAX_SIZE = 1024 * 1024 * 4;
	private static final int DISK_MAX_SIZE = 1024 * 1024 * 32;
	
	public boolean isFirstStart;
	private boolean isDownload;

	@Override
	public void onCreate() {

		super.onCreate();
		app = this;

		isDownload = false;
		CrabSDK.init(this, "YOUR_CRAB_APP_KEY");
		// The loader must be initialised once before any screen requests an image; doing it here
		// covers every activity.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(app);
		ImageLoader.getInstance().init(config);
	}

}
