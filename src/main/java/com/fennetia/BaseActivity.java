/*
 * Base screen for the app. onCreate builds shared helpers, records screen size, then runs the
 * subclass hooks getIntentData, loadXML, setHeader, initView and setData in that order, so
 * setHeader finds header views only after loadXML has set the layout. One click listener handles
 * every header button by view id. An ad banner rotates through a server list: showAD fetches it on
 * a worker thread, showADStart shows one entry and showNext schedules the next. UpdateTask asks
 * the server for a newer version, and downLoadApk saves the package and hands it to the system
 * installer.
 */
package com.fennetia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.bririvio.personal.NullPersonCenterActivity;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.widget.HaveNewsImageView;
import com.fennetia.activity.AnnounceCatagoryActivity;
import com.fennetia.bean.ADResultInfo;
import com.fennetia.bean.AdversInfo;
import com.fennetia.bean.UpdateResult;
import com.fennetia.net.LanbeliaAsyncTask;
import com.fennetia.net.LanbeliaNetLib;
import com.fennetia.net.LoadingDialog;
import com.fennetia.utile.CacheObject;
import com.fennetia.utile.JumpToActivity;
import com.fennetia.utile.PublicUtils;
import com.fennetia.view.DialogView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public abstract class BaseActivity extends Activity {
	/**
	 * Message codes the download thread posts to mHandler; each one picks a single toast, and
	 * DOWNLOAD_SUCC also starts the install.
	 */
	protected static final int DOWNLOAD_FAILED = 1;
	protected static final int DOWNLOAD_SUCC = 2;
	protected static final int NO_SDCARD = 3;
	private static final long ANIMATION_DURATION = 400;
	/**
	 * Static, so it is shared by every screen: set true when the user accepts an upgrade, false
	 * when the check ends without one or the user chooses to wait.
	 */
	protected static boolean updating;
	/**
	 * True while the category slider is open; onCatagoryClick reads it to choose between opening
	 * and closing.
	 */
	protected boolean opening;
	/**
	 * The rotation continues only while showAD is true and adClosed is false; onCreate resets
	 * both, and onResume sets showAD true again.
	 */
	private boolean showAD;
	private boolean adClosed;
	protected DisplayMetrics dm;
	protected BaseActivity mContext;
	private LoadingDialog progressDlg;
	private DialogView alertDialog;
	private View slidePart;
	protected TextView fenleiBtn;
	private View personalBtn, home;
	private View back;
	private View gong_gao;
	private View adCancel;
	private ImageView adImg;
	private View adLayout;
	private View disable;
	protected LanbeliaNetLib netLib;
	protected UserInfoSharedPreferences mSPUtil;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	protected ADResultInfo adInfo;
	private List<AdversInfo> adList;
	private String tag = "BaseActivity";
	private File mFile;
	/**
	 * Written by the progress dialog's cancel listener on the UI thread and read by the copy loop
	 * in getFileFromServer on the download thread, which stops at the next chunk once it is true.
	 */
	private boolean isCancel = false;
	private HaveNewsImageView haveNews;
	/**
	 * Built without a Looper argument, so it binds to the thread that creates the activity; toasts
	 * and the install call therefore run there even though the download thread sends the messages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_SUCC:
				Toast.makeText(BaseActivity.this, "下载完成", Toast.LENGTH_LONG)
						.show();
				Log.e(tag, "下载完成");
				if (mFile != null) {
					installApk(mFile);
				} else {
					Toast.makeText(BaseActivity.this, "安装失败",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case DOWNLOAD_FAILED:
				Toast.makeText(BaseActivity.this, "下载文件失败", Toast.LENGTH_LONG)
						.show();
				break;
			case NO_SDCARD:
				Toast.makeText(BaseActivity.this, "没有sd卡", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				onBackPressed();
				// Frees the app-wide bitmap held in LanbeliaApplication.imageData after going
				// back.
				recycleImage();
				break;
			case R.id.header_home:
				JumpToActivity.jumpToMain(BaseActivity.this);
				break;
			case R.id.header_personal:
				MobclickAgent.onEvent(BaseActivity.this,
						Constants.ENTER_PERSONAL_CENTER);
				goPersonalCenter();
				break;

			case R.id.header_fenlei:
				onCatagoryClick(fenleiBtn);
				break;

			case R.id.close_ad:
				// Sets adClosed, so showADStart shows nothing more for the rest of this screen's
				// life; only onCreate clears it.
				adLayout.setVisibility(View.GONE);
				showAD = false;
				adClosed = true;
				break;

			case R.id.header_guang_gao:
				Intent announce = new Intent(BaseActivity.this,
						AnnounceCatagoryActivity.class);
				BaseActivity.this.startActivity(announce);
				break;

			default:
				break;
			}
		}
	};
	private String ads[] = { "", "", "" };
	/**
	 * Position in the ad rotation. showADStart takes it modulo the list size, so a list that
	 * shrinks between calls still gives a valid entry.
	 */
	private int index = 0;
	UpdateResult updateInfo = null;
	private ScrollView scrollView;
	/**
	 * Outer field that UpdateTask sets; it receives empty message 0 whenever the update check ends
	 * without a download.
	 */
	private Handler handler;
	/**
	 * Counts dismissDlg calls since the last showDlg.
	 */
	private int completeNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netLib = LanbeliaNetLib.getInstance(this);
		imageLoader = ImageLoader.getInstance();
		// Options for subclasses: a placeholder image while loading and for an empty URI, with
		// disk caching.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading_bg_200_300).showStubImage(R.drawable.loading_bg_200_300)
				.cacheOnDisc().build();
		index = 0;
		showAD = true;
		adClosed = false;
		mContext = this;
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		progressDlg = new LoadingDialog(this);
		alertDialog = new DialogView(this);
		((LanbeliaApplication) getApplication()).dialog = new DialogView(this);

		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Publishes density and screen size to static fields; showSlider and dismissSlider use
		// AppContext.width as the off-screen edge.
		LanbeliaApplication.dencity = dm.density;
		AppContext.width = dm.widthPixels;
		AppContext.height = dm.heightPixels;
		// Subclass hooks, then header binding; initView and setData can rely on setHeader having
		// run.
		getIntentData();
		loadXML();
		setHeader();
		initView();
		setData();
	}

	/**
	 * Needs updateInfo to have been set by UpdateTask. The dialog's maximum and progress are set
	 * from the worker thread as bytes arrive.
	 */
	private void downLoadApk() {
		// 显示下载对话框
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载新版本");
		pd.setCancelable(true);
		// Cancelling reports a failed download and raises isCancel, so the copy loop returns null
		// at its next chunk.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				isCancel = true;
			}
		});
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					mFile = getFileFromServer(updateInfo.getData().getUrl(), pd);
					// ismore is put as true only by the "later" button in showUpdateDlg. A null
					// file with ismore set clears isCancel so the user can start another download;
					// a null file without it ends the process, and a file leads to the install.
					boolean ismore = (Boolean) CacheObject.getInstance().get(
							"ismore");
					if (mFile == null && ismore) {
						isCancel = false;
					} else if (mFile == null && !ismore) {
						System.exit(0);
					} else {
						pd.dismiss();
						mHandler.sendEmptyMessage(DOWNLOAD_SUCC);
					}
				} catch (IOException e) {
					pd.dismiss();
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				} catch (Exception e) {
					pd.dismiss();
					mHandler.sendEmptyMessage(NO_SDCARD);
				}
			}
		}.start();
	}

	/**
	 * 根据文件后缀名获得对应的MIME类型。
	 * 
	 * @param file
	 */
	private String getMIMEType(File file) {
		String type = "*";
		String fName = file.getName();
		// 获取扩展名
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();

		// 依扩展名的类型决定MimeType
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			return "application/vnd.android.package-archive";
		}
		if (!end.equals("apk")) {
			type += "/*";
		}
		return type;
	}

	/**
	 * 调用系统安装apk
	 * 
	 * @param apkFile
	 */
	private void installApk(File apkFile) {
		Intent intent = new Intent();
		// NEW_TASK lets the installer start as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMIMEType(apkFile);
		intent.setDataAndType(Uri.fromFile(apkFile), type);
		startActivity(intent);
	}

	protected abstract void getIntentData();

	private void setHeader() {
		// Each header view is optional and null-checked, so layouts without a header still work.
		back = findViewById(R.id.header_back);
		if (back != null) {
			back.setOnClickListener(click);
		}
		gong_gao = findViewById(R.id.header_guang_gao);
		if (gong_gao != null) {
			gong_gao.setOnClickListener(click);
		}

		adImg = (ImageView) findViewById(R.id.ad_img);

		adLayout = findViewById(R.id.ad_layout);
		if (adLayout != null) {
			// The banner is full width with height width / 6.4; a 1080 px wide screen gives 168
			// px. Layouts that contain ad_layout must also contain ad_img, since adImg is used
			// here without a check.
			adLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					(int) (dm.widthPixels / 6.4f)));
			adImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			adLayout.setVisibility(View.GONE);
		}
		adCancel = findViewById(R.id.close_ad);
		if (adCancel != null) {
			adCancel.setOnClickListener(click);
		}
		fenleiBtn = (TextView) findViewById(R.id.header_fenlei);
		if (fenleiBtn != null) {
			fenleiBtn.setOnClickListener(click);
		}

		personalBtn = findViewById(R.id.header_personal);
		if (personalBtn != null) {
			personalBtn.setOnClickListener(click);
		}
		home = findViewById(R.id.header_home);
		if (home != null) {
			home.setOnClickListener(click);
		}
		haveNews = (HaveNewsImageView) findViewById(R.id.have_news);
	}

	/**
	 * Binds a click only for a non-empty link. The click first asks the stock browser component to
	 * open it and, if that throws, falls back to any app that handles the URI. A second failure is
	 * ignored.
	 */
	private void setLink(final String adver_link) {
		if (!PublicUtils.isEmpty(adver_link)) {
			adImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						MobclickAgent.onEvent(BaseActivity.this,
								Constants.ADVERTISE_CLICK);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(adver_link));
						intent.setClassName("com.android.browser",
								"com.android.browser.BrowserActivity");
						startActivity(intent);
					} catch (Exception e) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(adver_link));
							startActivity(intent);
						} catch (Exception e2) {
						}
					}
				}
			});
		}
	}

	protected abstract void loadXML();

	protected abstract void initView();

	protected abstract void setData();

	/**
	 * Looks up slide_part and disable each time, so both must be in the layout. Tapping the
	 * disable overlay closes the slider.
	 */
	protected void onCatagoryClick(TextView btn) {
		slidePart = findViewById(R.id.slide_part);
		disable = findViewById(R.id.disable);
		disable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSlider();
			}
		});
		if (!opening) {
			showSlider();
		} else {
			dismissSlider();
		}
	}

	/**
	 * Slides the panel in from the right screen edge to its own left position over 400 ms.
	 * fillAfter keeps it at the end position, while the overlay fades in from 0.1 to full opacity
	 * over 300 ms.
	 */
	private void showSlider() {
		opening = true;
		slidePart.clearAnimation();
		slidePart.setVisibility(View.VISIBLE);
		TranslateAnimation slideAnimation = new TranslateAnimation(
				AppContext.width, slidePart.getLeft(), slidePart.getTop(),
				slidePart.getTop());
		slideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		slideAnimation.setFillAfter(true);
		slideAnimation.setDuration(ANIMATION_DURATION);
		slidePart.startAnimation(slideAnimation);

		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(300);
		aa.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.accelerate_interpolator));
		disable.setVisibility(View.VISIBLE);
		disable.startAnimation(aa);
	}

	/**
	 * Closes the loading dialog only when the count equals num exactly. For example, after
	 * showDlg, three loaders that each call dismissDlg(3) close it on the third call. Later calls
	 * pass num and leave it open.
	 */
	protected void dismissDlg(int num) {
		this.completeNum++;
		if (this.completeNum == num) {
			try {
				if (null != this.progressDlg && this.progressDlg.isShowing()) {
					this.progressDlg.dismiss();
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Slides the panel out to the right edge and hides it when the animation ends. The overlay
	 * fades out and is hidden when its own fade ends.
	 */
	protected void dismissSlider() {
		opening = false;
		TranslateAnimation slideAnimation = new TranslateAnimation(
				slidePart.getLeft(), AppContext.width, slidePart.getTop(),
				slidePart.getTop());
		slideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				slidePart.setVisibility(View.GONE);
			}
		});
		slideAnimation.setDuration(ANIMATION_DURATION);
		slidePart.startAnimation(slideAnimation);

		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.1f);
		aa.setDuration(300);
		aa.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.accelerate_interpolator));
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				disable.setVisibility(View.GONE);
			}
		});
		disable.startAnimation(aa);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroyed screen shows no further ads, which ends the rotation.
		showAD = false;
	}

	protected void goPersonalCenter() {
		Intent intent = new Intent();
		// A member id of "0" means nobody is signed in, so the user goes to the login screen.
		if ("0".equals(mSPUtil.getMemberId())) {
			intent.setClass(BaseActivity.this, LoginUI.class);
		} else {
			intent.setClass(BaseActivity.this, NullPersonCenterActivity.class);
		}
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
		// new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * Signed in means the stored member id is anything other than "0".
	 */
	protected boolean isLogined() {
		boolean logined = false;
		if (!"0".equals(mSPUtil.getMemberId())) {
			logined = true;
		}
		return logined;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Allows the rotation again on return; onPause leaves showAD unchanged.
		showAD = true;
		MobclickAgent.onResume(this);
		if (haveNews != null) {
			haveNews.setIsVisible();
		}
	}

	/**
	 * Fetches the ad list for type off the UI thread and applies it on the UI thread. After an
	 * IOException adInfo keeps its earlier value, which may be null, and a null adInfo shows
	 * nothing.
	 */
	protected void showAD(final String type) {
		new Thread() {
			@Override
			public void run() {
				try {
					adInfo = netLib.getAdInfos(type);
				} catch (IOException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (adInfo != null) {
							showADStart(adInfo.getAdvers(), type);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Shows list entry index mod size, then advances index. A failed image moves on at once
	 * through showNext(0). A loaded one shows the banner, fades the image in the first time, and
	 * schedules the next entry after adver_time seconds, so "3.5" gives 3500 ms. Type "21" skips
	 * binding the link; showNext later passes "23", which binds links.
	 */
	protected void showADStart(final List<AdversInfo> list, String type) {
		adList = list;
		if (list == null || list.size() == 0) {
			return;
		}
		if (showAD && !adClosed) {
			int size = list.size();
			final AdversInfo info = list.get(index % size);
			if (!"21".equals(type)) {
				setLink(info.getAdver_link());
			}

			imageLoader.displayImage(info.getAdverImage_url(), adImg,
					new DisplayImageOptions.Builder().cacheOnDisc().build(),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason arg1) {
							showNext(0, list);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap arg0) {
							if (adLayout != null)
								adLayout.setVisibility(View.VISIBLE);
							if (!adImg.isShown()) {
								AlphaAnimation aa = new AlphaAnimation(0.0f,
										1.0f);
								aa.setDuration(500);
								adImg.startAnimation(aa);
								adImg.setVisibility(View.VISIBLE);
							}

							showNext(
									(int) (Float.parseFloat(info.getAdver_time()) * 1000),
									list);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
			index++;
		}
	}

	/**
	 * With one entry or none, nothing is scheduled and the current ad stays. Otherwise a new
	 * thread sleeps for millis, then reruns showADStart on the UI thread, which checks showAD and
	 * adClosed again.
	 */
	protected void showNext(final long millis, final List<AdversInfo> list) {
		if (list.size() > 1)
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(millis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showADStart(list, "23");
						}
					});
				}
			}.start();
	}

	protected void showDlg() {
		// Resets the counter that dismissDlg compares against.
		completeNum = 0;
		progressDlg.setMessage("正在加载，请稍后...");
		progressDlg.show();
		progressDlg.setCancelable(true);
	}

	/**
	 * Checks the server for a newer build. doInBackground sets the inherited errorStr when the
	 * reply is unusable, and onPostExecute either reports the error, offers the update, or
	 * confirms the current version.
	 */
	public class UpdateTask extends
			LanbeliaAsyncTask<String, String, UpdateResult> {

		private boolean show;

		public UpdateTask(Activity activity,
				DialogInterface.OnCancelListener onCancelListener, boolean showError,
				boolean isBlock, boolean show, String loadingMessage,
				Handler handler) {
			super(activity, onCancelListener, showError, isBlock, show,
					loadingMessage);
			this.show = show;
			// Stores the caller's handler in the outer activity, where showUpdateDlg also reads
			// it.
			BaseActivity.this.handler = handler;
		}

		@Override
		protected UpdateResult doInBackground(String... params) {
			try {

				// Sends the running version, stored in LanbeliaApplication.mAppVersion, to the
				// server.
				updateInfo = netLib.getUpdate(LanbeliaApplication.mAppVersion);
				// A reply that can't be read, or has no data, fails like a refused one.
				if (updateInfo == null || updateInfo.getData() == null || !"1".equals(updateInfo.getResult())) {
					errorStr = "更新失败";
				}
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.exception_net);
			}
			return updateInfo;
		}

		@Override
		protected void onPostExecute(final UpdateResult result) {
			super.onPostExecute(result);
			// On error the message is shown only when show is set, and a non-null handler is told
			// the check is over.
			if (errorStr != null) {
				if (show) {
					showText(BaseActivity.this, errorStr);
				}
				if (handler != null) {
					updating = false;
					handler.sendEmptyMessage(0);
				}

			} else if ("1".equals(result.getData().getNeed_update())) {
				// Need_update "1" offers the upgrade; otherwise a reply with a need_update value
				// notifies the handler and, when show is set, confirms the version is current.
				showUpdateDlg(result);
			} else {
				if (result.getData() != null
						&& result.getData().getNeed_update() != null) {
					if (handler != null) {
						updating = false;
						handler.sendEmptyMessage(0);
					}
					if (show) {
						DialogView dlg = new DialogView(BaseActivity.this);
						dlg.setTitle("提示");
						dlg.setMessages("当前版本" + LanbeliaApplication.mAppVersion
								+ ",已为最新版本");
						dlg.show();
						dlg.setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						dlg.show();
					}
				}
			}
		}

		public void showUpdateDlg(final UpdateResult result) {
			// The upgrade button uses the negative slot and does nothing when the reply has no
			// URL.
			DialogView dlg = new DialogView(BaseActivity.this);
			dlg.setTitleText("检测到新版本");
			dlg.setMessages(result.getData().getMsg());
			dlg.setNegativeButton("升级", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					if (result.getData().getUrl() != null) {
						downLoadApk();
						Log.e(tag, "下载");
						updating = true;
						Log.e(tag, "下载1");
						if (handler == null) {
							handler = new Handler();
						}
					}
				}
			});
			// The "later" button is added only when force is "0", so a forced update gives no way
			// to postpone. Choosing it stores ismore, which downLoadApk reads, and sends message
			// 0.
			if (updateInfo != null
					&& "0".equals(updateInfo.getData().getForce())) {
				dlg.setPositiveButton("稍后再说",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								updating = false;
								if (handler == null) {
									handler = new Handler();
								}
								CacheObject.getInstance().put("ismore", true);
								handler.sendEmptyMessage(0);
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						});
			}
			dlg.show();
		}
	}

	/**
	 * Reuses the single alertDialog and skips the call while it is showing, so a second message is
	 * dropped rather than stacked.
	 */
	public void showText(Context context, String message) {
		if (!alertDialog.isShowing()) {
			alertDialog.setTitle("提示");
			alertDialog.setMessages(message);
			alertDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * 下载apk
	 * 
	 * @param url
	 * @param pd
	 * @return
	 * @throws Exception
	 */
	public File getFileFromServer(String url, ProgressDialog pd)
			throws Exception {
		// Saves into bririvio/cache on external storage, creating each folder if needed, and
		// returns null after a toast when storage is not mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/bririvio";
			File file = new File(path);
			if (!file.exists() || !file.isDirectory()) {
				file.mkdir();
			}
			path = path + "/cache";
			file = new File(path);
			if (!file.exists() || !file.isDirectory()) {
				file.mkdir();
			}
			URL url2 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
			conn.setConnectTimeout(5 * 1000);
			// The content length sets the progress maximum; progress then counts bytes copied in
			// 1024-byte chunks.
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();

			// Fixed file name, so each download overwrites the previous package.
			File file2 = new File(path, "bririvio_zhengwu.apk");
			FileOutputStream fos = new FileOutputStream(file2);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			try {
				while ((len = bis.read(buffer)) != -1) {
					if (isCancel) {
						return null;
					}
					fos.write(buffer, 0, len);
					total += len;
					pd.setProgress(total);
				}
			} finally {
				fos.close();
				bis.close();
				is.close();
				conn.disconnect();
			}
			return file2;
		} else {
			Toast.makeText(mContext, "无法下载升级包，请插入sd卡", Toast.LENGTH_SHORT)
					.show();
			return null;
		}
	}

	/**
	 * Recycles the bitmap shared through the application and clears the reference, so a second
	 * call does nothing.
	 */
	public void recycleImage() {
		LanbeliaApplication app = (LanbeliaApplication) getApplication();
		if (null != app.imageData) {
			app.imageData.recycle();
			app.imageData = null;
		}
	}
}
