/*
 * Shows the detail page of one affair-hall item. A background task fetches the record for the id
 * and kind passed in the launching intent. onResume starts that task only while annDetail is still
 * null. On success, onPostExecute fills a stack of label/value text views, attaches the inflated
 * titleView to titleLayout, and then decodes the record's Base64 picture. The picture is
 * downsampled to screen size and stamped with a zoom icon for display, while the unstamped copy is
 * kept on the application object until the back key releases it; touching the picture opens
 * ImageZoomActivity.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetia.BaseActivity;
import com.fennetia.LanbeliaApplication;
import com.fennetia.R;
import com.fennetia.bean.AffairHallDetailResult;
import com.fennetia.net.LanbeliaAsyncTask;
import com.fennetia.utile.PublicUtils;

import java.io.IOException;

/**
 * 权力事项详情
 * 
 */
public class AffairHallDetailActivity extends BaseActivity {

	private LinearLayout titleLayout; //放题目的大布局
	/**
	 * Inflated with no parent in initView and holding every title and content view; it is attached
	 * to titleLayout once, after the first successful fetch.
	 */
	private View titleView;
	/**
	 * Assigned from the background thread only when the server reports result 1, so it stays null
	 * after a failure, which is what lets onResume retry.
	 */
	public AffairHallDetailResult annDetail;
	private TextView title0,title1,title2,title3,title4,title5,title6;
	private TextView content0,content1,content2,content3,content4,content5,content6,content7,content8;
	private ImageView img; //图片
	private Bitmap bitmap; //图片
	/**
	 * Index of the next free slot for addShow; it only grows, so successive calls fill successive
	 * slots.
	 */
	private int curNum = 0;
	private String id = "";
	private String kind;
	private GetAffairHallDetailTask detailTask;
	
	/**
	 * Puts one label/value pair into slot curNum and advances the index. Slots 0 to 6 have
	 * separate title and content views, while slots 7 and 8 have only a content view and show
	 * label and value joined into one string. Past slot 8 nothing is shown, but curNum still
	 * grows. showTitlePart makes at most nine calls, so when every earlier field is present, the
	 * legal and promised time limits land in the two joined slots.
	 */
	private void addShow(String title, String content) {
		switch (curNum) {
		case 0:
			title0.setVisibility(View.VISIBLE);
			content0.setVisibility(View.VISIBLE);
			title0.setText(title);
			content0.setText(content);
			break;
		case 1:
			title1.setVisibility(View.VISIBLE);
			content1.setVisibility(View.VISIBLE);
			title1.setText(title);
			content1.setText(content);
			break;
		case 2:
			title2.setVisibility(View.VISIBLE);
			content2.setVisibility(View.VISIBLE);
			title2.setText(title);
			content2.setText(content);
			break;
		case 3:
			title3.setVisibility(View.VISIBLE);
			content3.setVisibility(View.VISIBLE);
			title3.setText(title);
			content3.setText(content);
			break;
		case 4:
			title4.setVisibility(View.VISIBLE);
			content4.setVisibility(View.VISIBLE);
			title4.setText(title);
			content4.setText(content);
			break;
		case 5:
			title5.setVisibility(View.VISIBLE);
			content5.setVisibility(View.VISIBLE);
			title5.setText(title);
			content5.setText(content);
			break;
		case 6:
			title6.setVisibility(View.VISIBLE);
			content6.setVisibility(View.VISIBLE);
			title6.setText(title);
			content6.setText(content);
			break;
		case 7:
			content7.setVisibility(View.VISIBLE);
			content7.setText(title + content);
			break;
		case 8:
			content8.setVisibility(View.VISIBLE);
			content8.setText(title + content);
			break;
		}
		titleView.requestFocus();
		titleView.requestLayout();
		curNum++;
	}
	
	/**
	 * 设置最佳缩放比例
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		// Picks the smaller of the rounded height and width ratios, and stays 1 unless either side
		// exceeds the requested size. Example: a 4000x3000 image for a 1080x1920 target gives
		// round(3000/1920)=2 and round(4000/1080)=4, so 2. A 2000x1500 image gives round(0.78)=1
		// and round(1.85)=2, so 1.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * 根据最佳缩放比对图片进行缩放处理
	 * 
	 * @param byteArray
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap decodeSampledBitmapFromByteArray(byte[] byteArray, int reqWidth, int reqHeight) {
		// Decodes in two passes. The first pass, with inJustDecodeBounds set, fills only outWidth
		// and outHeight without allocating pixels, which calculateInSampleSize needs. The second
		// pass decodes the pixels at the chosen sample size and returns null if the bytes are not
		// a decodable image, a case showImg handles.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
	}
	
	private void setImgZoom() {
		// Fires for every touch event the picture receives, not only taps, and each one starts
		// ImageZoomActivity; returning false leaves the event unconsumed.
		img.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent i = new Intent(AffairHallDetailActivity.this, ImageZoomActivity.class);
				AffairHallDetailActivity.this.startActivity(i);
				return false;
			}
		});
	}
	
	/**
	 * 给图片添加放大的标志
	 * @param orig
	 * @return
	 */
	protected Bitmap addZoomIcon(Bitmap orig) {
		// Copies orig into a new RGB_565 bitmap, scaled down to the ImageView's width but never
		// enlarged, resizes the ImageView to the same size, and draws the zoom icon near the
		// top-left corner. Returns null when orig is null.
		Bitmap dest = null;
		Canvas canvas;
		Matrix matrix = new Matrix();
		if (orig != null) {
			int w = orig.getWidth();
			int h = orig.getHeight();
			int width = img.getWidth();
			int height = img.getHeight();
			// 原图没有ImageView宽度大则不需要缩小，只需要绘制放大标志即可
			float scale = Math.min((float) width / w, 1f);
			matrix.setScale(scale, scale);
			dest = Bitmap.createBitmap((int) (w * scale), (int) (h * scale), Bitmap.Config.RGB_565);
			// The ImageView is resized to exactly the scaled bitmap's size, so it shows the drawn
			// area with no extra space.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (w * scale),(int) (h * scale));
			img.setLayoutParams(params);
			canvas = new Canvas(dest);
			// This draw filter sets FILTER_BITMAP_FLAG on every draw, so the scaled copy is
			// filtered even though the paint below turns filtering off.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.FILTER_BITMAP_FLAG));
			Paint paint = new Paint();
			paint.setDither(true);
			paint.setFilterBitmap(false);
			paint.setAntiAlias(true);
			canvas.drawBitmap(orig, matrix, paint);
			Bitmap zoomIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.zoom);
			if (zoomIcon != null) {
				int zoomWidth = zoomIcon.getWidth();
				int zoomHeight = zoomIcon.getHeight();
				// The icon is drawn at its own pixel size, offset from the top-left corner by 10 *
				// dm.density pixels on each axis.
				int paddingLeft = (int) (10 * dm.density);
				int paddingTop = (int) (10 * dm.density);
				canvas.drawBitmap(zoomIcon, null, new Rect(paddingLeft,paddingTop, zoomWidth + paddingLeft, zoomHeight + paddingTop), paint);
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return dest;
	}
	
	@Override
	protected void getIntentData() {
		// getStringExtra gives null for a missing extra, so either value may be null; both are
		// passed to the network call unchanged.
		id = this.getIntent().getStringExtra("id");
		kind = this.getIntent().getStringExtra("kind");
	}

	@Override
	protected void initView() {
		titleLayout = (LinearLayout) this.findViewById(R.id.title_part);
		// Inflated without a parent so it can be added to titleLayout later, once the data has
		// arrived.
		titleView = LayoutInflater.from(this).inflate(R.layout.affair_hall_title, null);
		img = (ImageView) findViewById(R.id.affair_hall_detail_img);
		title1 = (TextView) titleView.findViewById(R.id.ann_detail_title_1);
		title2 = (TextView) titleView.findViewById(R.id.ann_detail_title_2);
		title3 = (TextView) titleView.findViewById(R.id.ann_detail_title_3);
		title4 = (TextView) titleView.findViewById(R.id.ann_detail_title_4);
		title5 = (TextView) titleView.findViewById(R.id.ann_detail_title_5);
		title6 = (TextView) titleView.findViewById(R.id.ann_detail_title_6);
		title0 = (TextView) titleView.findViewById(R.id.ann_detail_title_0);
		content1 = (TextView) titleView.findViewById(R.id.ann_detail_1);
		content2 = (TextView) titleView.findViewById(R.id.ann_detail_2);
		content3 = (TextView) titleView.findViewById(R.id.ann_detail_3);
		content4 = (TextView) titleView.findViewById(R.id.ann_detail_4);
		content5 = (TextView) titleView.findViewById(R.id.ann_detail_5);
		content6 = (TextView) titleView.findViewById(R.id.ann_detail_6);
		content7 = (TextView) titleView.findViewById(R.id.ann_detail_7);
		content8 = (TextView) titleView.findViewById(R.id.ann_detail_8);
		content0 = (TextView) titleView.findViewById(R.id.ann_detail_0);
	}

	@Override
	protected void loadXML() {
		this.setContentView(R.layout.affair_hall_detail);
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null) {
			bitmap.recycle();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 在后退时释放图片资源
			LanbeliaApplication app = (LanbeliaApplication) this.getApplication();
			// Releases the application-wide copy stored by showImg, so that copy is freed only
			// when the user leaves with the back key; the key event still goes on to super.
			if (app.imageData != null) {
				app.imageData.recycle();
				app.imageData = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// annDetail is set only on success, so a failed load is retried on every resume, unless
		// a load is still running.
		if (annDetail == null && (detailTask == null || detailTask.getStatus() == AsyncTask.Status.FINISHED)) {
			detailTask = new GetAffairHallDetailTask(this);
			detailTask.execute(id, kind);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setData() {
		// Only wires the picture's touch listener; the data load itself starts in onResume.
		setImgZoom();
	}

	/**
	 * 显示图片
	 */
	public void showImg() {
		// A null Image_data means the record has no picture, and the failure drawable is shown
		// instead.
		String imageStr = annDetail.getRecords().getImage_data();
		if (imageStr != null) {// 有图片
			byte[] buffer = Base64.decode(imageStr, Base64.DEFAULT);
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			// The full screen size in pixels is the target, so the picture is downsampled only
			// when both of its sides are at least about 1.5 times the screen's, making both
			// rounded ratios at least 2.
			bitmap = decodeSampledBitmapFromByteArray(buffer, metrics.widthPixels, metrics.heightPixels);
			if (bitmap != null) {
				// The zoom-stamped copy is what gets displayed, while the plain downsampled bitmap
				// is the one kept on the application object.
				Bitmap zoomed = addZoomIcon(bitmap);
				LanbeliaApplication app = (LanbeliaApplication) this.getApplication();
				app.imageData = bitmap;
				img.setImageBitmap(zoomed);
			} else {
				img.setImageResource(R.drawable.affair_hall_img_failed);
			}
		} else {
			img.setImageResource(R.drawable.affair_hall_img_failed);
		}
	}

	/**
	 * 显示公告详情布局内容
	 */
	public void showTitlePart() {
		// Each non-empty field is added in this fixed order, so a field's slot depends on how many
		// fields before it were present.
		System.out.println(annDetail.toString());
		if (!PublicUtils.isEmpty(annDetail.getRecords().getRecord_title())) {
			addShow("权利名称：", annDetail.getRecords().getRecord_title()); // 权利名称
		}
		if (!PublicUtils.isEmpty(annDetail.getRecords().getRecord_num())) {
			addShow("权利编码：", annDetail.getRecords().getRecord_num()); // 权利编码
		}
		if (!PublicUtils.isEmpty(annDetail.getRecords().getDepartment())) {
			addShow("办理部门：", annDetail.getRecords().getDepartment()); // 办理部门
		}
		if (!PublicUtils.isEmpty(annDetail.getRecords().getRecord_type())) {
			addShow("权利类型：", annDetail.getRecords().getRecord_type()); // 权利类型
		}
		if (!PublicUtils.isEmpty(annDetail.getRecords().getHandelPlace())) {
			addShow("办理地点：", annDetail.getRecords().getHandelPlace()); // 办理地点
		}
		if (!PublicUtils.isEmpty(annDetail.getRecords().getSeviceTele())) {
			String sevice_tele = annDetail.getRecords().getSeviceTele();
			// Both phone numbers keep only the part after the first hyphen: "0571-12345678"
			// becomes "12345678". A number with no hyphen stays whole, because indexOf gives -1
			// and the substring starts at 0.
			addShow("服务电话：", sevice_tele.substring(sevice_tele.indexOf("-") + 1)); // 服务电话
		}
		if (!PublicUtils.isEmpty(annDetail.getRecords().getSuperviseTele())) {
			String supervise_tele = annDetail.getRecords().getSuperviseTele();
			addShow("监督电话：", supervise_tele.substring(supervise_tele.indexOf("-") + 1)); // 监督电话
		}
		if (!PublicUtils.isEmpty(annDetail.getRecords().getLegalTime())) {
			// Normalizes the legal time limit: "0天" and "即时办理天" become "即办", a bare value such as
			// "15" gets "天" appended, and any value already containing "天" is kept as is.
			String legal_Time = annDetail.getRecords().getLegalTime();
			if (legal_Time.equals("0天")) {
				legal_Time = "即办";
			} else if (legal_Time.equals("即时办理天")) {
				legal_Time = "即办";
			} else if (!legal_Time.contains("天")) {
				legal_Time = legal_Time + "天";
			}
			addShow("法定办理期限：", legal_Time); // 法定办理期限
		}
		if (!PublicUtils.isEmpty(annDetail.getRecords().getPromiseTime())) {
			// Same rule as the legal limit, minus the "即时办理天" case.
			String promise_time = annDetail.getRecords().getPromiseTime();
			if (promise_time.equals("0天")) {
				promise_time = "即办";
			}else if (!promise_time.contains("天")) {
				promise_time = promise_time + "天";
			}
			addShow("承诺办理期限：", promise_time); // 承诺办理期限
		}
	}

	/**
	 * 获取事项详情
	 * 
	 */
	public class GetAffairHallDetailTask extends LanbeliaAsyncTask<String, String, AffairHallDetailResult> {

		public GetAffairHallDetailTask(Activity context) {
			super(context);
		}

		@Override
		protected AffairHallDetailResult doInBackground(String... params) {
			// Runs off the main thread. A non-null result with code 1 is stored straight into
			// annDetail. A null response or any other code sets the server-error text, and an
			// IOException sets the network-error text; onPostExecute checks errorStr to choose
			// between showing that message and filling the page.
			AffairHallDetailResult result = null;
			try {
				result = netLib.getAffairHallDetail(params[0], params[1]);
				if (result != null && result.getResult() == 1) {
					annDetail = result;
				} else {
					errorStr = AffairHallDetailActivity.this.getResources().getString(R.string.exception_server);
				}
			} catch (IOException e) {
				// 获取失败
				e.printStackTrace();
				errorStr = AffairHallDetailActivity.this.getResources().getString(R.string.exception_net);
			}
			return result;
		}

		@Override
		protected void onPostExecute(AffairHallDetailResult result) {
			super.onPostExecute(result);
			if (errorStr != null) {
				showText(AffairHallDetailActivity.this, errorStr);
			} else {
				// The text views are filled before titleView is attached, and the picture is
				// decoded and shown last, all on the main thread.
				showTitlePart();
				// titleView can be attached only once; a second successful run cannot happen
				// because onResume stops starting tasks once annDetail is non-null.
				titleLayout.addView(titleView);
				showImg();
			}
		}
	}

}
