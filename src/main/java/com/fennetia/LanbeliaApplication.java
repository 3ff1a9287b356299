/*
 * Sets up shared state when the app process starts. It fills public static fields describing the
 * app and device, runs BririVioAppConfig's own header setup with mAppID, configures the global
 * ImageLoader, and seeds the "ismore" flag in CacheObject. onCreate runs these steps in that
 * order, so the static fields are filled before the later setup starts.
 */
package com.fennetia;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bririvio.personal.BririVioAppConfig;
import com.fennetia.utile.CacheObject;
import com.fennetia.utile.Md5Util;
import com.fennetia.view.DialogView;

public class LanbeliaApplication extends Application {
	
	public Bitmap imageData = null;
	
	public static String mDevicetoken = "fsjlkfs";
	
	//区分应用运行平台
	public static final String PLATFORM = "android";
	
	public static String mAppType = "xxxxx";
	public static final String mAppID = "8";
	
	public static final String TAB_SOCIAL_SECURITY = "TAB_SOCIALSECURITY";
	public static final String TAB_PROVIDENT_FUND = "TAB_PROVIDENT_FUND";
	public static final String TAB_INSURANCE_POLICY = "TAB_INSURANCE_POLICY";
	public static final String TAB_SHOPPING = "TAB_SHOPPING";
	public static final String TAB_MORE = "TAB_MORE";
	
	public static final String TAB_UTILITIES = "TAB_UTILITIES";
	public static final String TAB_WOCHACHA = "TAB_WOCHACHA";
	
	private String getIMEI()
	{
		return ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId();
	}

	public static final String mLanguage = "zh";
	
	public static final int RESULT_SUCCESS = 100;
	public static final int RESULT_FAIL = 101;
	
	public static int mNetType;
	public static int formWhere = 0;
	public static String mDid;
	public static float dencity = 1f;
	public static String mFrom;
	public static String mAppVersion;
	public static String mModel;
	public static String mDeviceVersion;
	public static String mDname;
	
	public DialogView dialog;
		
	public LanbeliaApplication() {
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Runs first so the static version, device and name fields are already set before the
		// BririVioAppConfig and ImageLoader setup below.
		initHeader();
		
		BririVioAppConfig.getInstance().initHeader(this,mAppID);
		//初始化loader
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
	            .threadPoolSize(3) 
	            .threadPriority(Thread.NORM_PRIORITY - 2)   
	            .memoryCacheSize(1500000) 
	            .denyCacheImageMultipleSizesInMemory()
	            .discCacheFileNameGenerator(new Md5FileNameGenerator())
	            .enableLogging()
	            .build();
	    // Initialize ImageLoader with configuration.   
	    ImageLoader.getInstance().init(config);
	    
	    // Stores false under "ismore" in the shared CacheObject, so a read of that key finds a
	    // value from startup on.
	    CacheObject.getInstance().put("ismore", false);
	}
	
	/**
	 * mAppVersion becomes null if getVersion fails. mDid is the MD5 text of a fixed string
	 * literal, so it is the same on every device.
	 */
	private void initHeader() {
		// 初始化
		mAppVersion = getVersion();
		mDid = getEncryptCode("011472001975695");
		mDname = Build.BRAND;
		// Build.VERSION.SDK gives the API level as a string, for example "19".
		mDeviceVersion = Build.VERSION.SDK;
		mModel = Build.MODEL;
		// mFrom takes the app_name string resource of the current locale.
		mFrom = this.getString(R.string.app_name);
	}
	
	public String getEncryptCode(String code) {
		return Md5Util.getMD5Str(code);
	}
	/**
	 * Reads this package's versionName from PackageManager. On NameNotFoundException it prints the
	 * stack trace and returns null, so callers must accept a null version.
	 */
	private String getVersion() {
		String version = null;
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			version = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
}
