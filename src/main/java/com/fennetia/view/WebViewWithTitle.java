/*
 * A scroll container that stacks a caller-supplied title above a WebView and an ImageView, and
 * handles links and downloads from the page. Word files offered for download go to a server API
 * that converts them to an image. A background thread saves that image as a JPEG on external
 * storage, and it is then opened in an image viewer. Any other download, or a failed conversion,
 * asks the user before handing the url to another app. The worker thread and the handler share
 * imageFile, loading and isBreak, and a cancel or a newer download makes the handler drop a
 * result.
 */
package com.fennetia.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.util.GPSVolume;
import com.fennetia.LanbeliaApplication;
import com.fennetia.R;
import com.fennetia.activity.ImageZoomActivity;
import com.fennetia.utile.FileUtils;
import com.fennetia.utile.PublicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebViewWithTitle extends ScrollView
{
	private DialogView dlg;
	/**
	 * html里面的url点击显示
	 */
	private WebView mWebView;
	
	/**
	 * webview里面显示图片
	 */
	private ImageView imageView;
	
	private Context mContext;
	private LinearLayout mTitlePart;
	

	/**
	 * 记录触屏的 坐标位置，决定是否要 屏蔽scrollview的滑动
	 */
	private float startX, startY;
	private boolean autoScroll = true; // 能否自动滚动，布局变化后禁止滚动，在触屏后恢复滚动

	private String tag = "WebViewWithTitle";
	/**
	 * Set by savePhoto on the download thread once a JPEG is written, and cleared on a save
	 * failure and at the start of each Word download; the thread and the handler both read it to
	 * decide success.
	 */
	File imageFile;
	
	public WebViewWithTitle(Context context)
	{
		super(context);
		init(context);
	}

	public WebViewWithTitle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public WebViewWithTitle(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates the layout into this ScrollView first, because every findViewById below searches
	 * that inflated tree; each constructor calls this so the listeners are always in place.
	 */
	private void init(Context context)
	{
		addView(LayoutInflater.from(context).inflate(R.layout.title_webview, null));
		
		mContext = context;
		mTitlePart = (LinearLayout) findViewById(R.id.title);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setWebViewClient(new WebViewClient() {
		
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(tag,url);
				
				boolean ret = true;
				if(url.endsWith(".doc")){
					
					view.loadUrl(url);
					
					
				}else{
					
					ret = super.shouldOverrideUrlLoading(view, url);
				}
				return ret;
			}
		
		
		});
		
		imageView = (ImageView) findViewById(R.id.web_img);
		 
		bodyView = findViewById(R.id.bodyView);
		
		/**
		 * mWebView中添加下载的功能，
		 * doc文件转换成图片后用其它程序打开，
		 * 其它文件弹个窗让用户确认是否下载
		 */
		mWebView.setDownloadListener(new DownloadListener(){  
			   public void onDownloadStart(final String url, String userAgent,  
			     String contentDisposition, String mimetype,  
			     long contentLength){  
				  try{
					  // Only the suffix is tested, so a Word url with a query string after the
					  // extension, such as a.doc?x=1, falls through to the plain download prompt.
					  if(url.endsWith(".doc")||url.endsWith(".docx")){
						  
						  
						  loading = new ProgressDialog(mContext);
						  loading.setMessage("正在加载...");
						  loading.setCancelable(true);
						  // Reset for each load, so that an earlier cancel or download does not
						  // decide this result.
						  isBreak = false;
						  imageFile = null;
						  // Kept in a local because the loading field is replaced by the next Word
						  // download, while this thread must tag its message with its own dialog.
						  final ProgressDialog load = loading;
						  loading.setOnCancelListener(new 	DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								setCancel();
							}
						});
						  
						  loading.show();
						  new Thread(){

							   @SuppressWarnings("static-access")
							public void run() {
								   // Runs off the UI thread because getBitmapFromURL does network
								   // and file I/O; the file url is percent-encoded so it fits as a
								   // single query parameter.
								   bitmap = getBitmapFromURL(APIProtocol.HOST_URL+"/index.php?m=govaffairs&c=api&a=get_pdf_from_doc&file="+Uri.encode(url),mContext);
								   
								   Log.e("tracer", "handler0");
								   // Success is judged by imageFile, which savePhoto sets, not by
								   // the returned bitmap. A failure passes the original url so the
								   // user can still download the file. Each message names its load.
								   if(imageFile!=null){
									   //保存成功
									   handler.obtainMessage(SUCCESS, load).sendToTarget();
								   }
								   else//下载
									{
										Message msg1 = handler.obtainMessage();
										Bundle data = new Bundle();
										data.putString("url", url);
										msg1.what = FAILD;
										msg1.obj = load;
										msg1.setData(data);
										handler.sendMessage(msg1);	
									}
							   };
						   }.start();
						
					  }else{
						  
						  showDownLoad(url);
					  }
				  }catch(Exception e) {
					  e.printStackTrace();
				}
			   }});  
	}
	private Bitmap bitmap;
	private SaveBitmap saveBitmap;
	

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this view, so
	 * handleMessage runs there and not on the download thread.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// After a cancel, the result is dropped, and so is a late one of an earlier load. The
			// dialog has already closed through its own cancel.
			if(isBreak || msg.obj != loading){
				return;
			}
			if(loading!=null&&loading.isShowing()){
				loading.dismiss();
			}
			super.handleMessage(msg);
			
			switch(msg.what)
			{
			case SUCCESS:
						if(imageFile!=null){
							//showImage
							Intent i=new Intent(Intent.ACTION_VIEW);
							 
							  i.setDataAndType(Uri.fromFile(imageFile), "image/*");							 

							  mContext.startActivity(i);
						}
						break;
			case FAILD:
				Bundle data = msg.getData();
				if(data!=null)
				{
					showDownLoad(data.getString("url"));
							
				}
					
				break;
			default:
				break;
			}
			
			
		}
		
		
		
	};
		
	protected ProgressDialog loading;
	/**
	 * Set by a dialog cancel through setCancel and cleared at the start of every Word download;
	 * while it is true, the handler ignores all results.
	 */
	private boolean isBreak;
			
	
	private View bodyView;

	/**
	 * Message codes the download thread sends to the handler.
	 */
	protected final static int SUCCESS = 0;
	protected static final int FAILD = 1;
	
	 /**
	  * Writes bmp as a quality-80 JPEG in the external storage root, named from the current
	  * millisecond count, for example 1234.jpg when currentTimeMillis is 1234. A null bmp, as from
	  * an undecodable download, throws inside the try and so lands in the catch.
	  */
	 private void savePhoto(Bitmap bmp) {  
          //使用当前时间戳拼接一个唯一的文件名  
          String temp = System.currentTimeMillis() + "";  
          String cache = Environment.getExternalStorageDirectory().getPath();  
          File fileDir = new File(cache);  
          if (!fileDir.exists() || !fileDir.isDirectory()) {// 检查目录  
              fileDir.mkdir();  
          }  
          String fileName = temp + ".jpg";  
          imageFile = new File(fileDir, fileName);  
          
          try {  
              imageFile.createNewFile();  
              FileOutputStream fos = new FileOutputStream(imageFile);  
              bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);  
              fos.close();  
          } catch (Exception e) {  
              e.printStackTrace();  
              // Nothing usable was saved, so the load fails.
              imageFile.delete();  
              imageFile = null;  
          }  
  
    }  
	/**
	 * Callback that takes a bitmap; setSaveBitmap stores one in the saveBitmap field.
	 */
	public interface SaveBitmap
	{
		void save(Bitmap bitmap);
		
		
	}
	
	/**
	 * 设置图片浏览
	 */
	private void setImgZoom()
	{
		// Any touch on the image opens ImageZoomActivity; returning false leaves the event
		// unconsumed for the ImageView's own handling.
		imageView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				Intent intent = new Intent(mContext, ImageZoomActivity.class);
				
				mContext.startActivity(intent);
				return false;
			}
		});
		
		
	}

	/**
	 * Shrinks imgs to the ImageView's current width but never enlarges it, resizes the ImageView
	 * to match, and paints the zoom drawable at its own size near the top-left. A 1080x720 image
	 * in a 540-wide view gets scale 0.5 and a 540x360 result, while a 300-wide image keeps scale
	 * 1. A null imgs returns null.
	 */
	protected Bitmap addZoomIcon(Bitmap imgs)
	{
		Bitmap outBitmap = null;
		Matrix matrix = new Matrix();
		if (null != imgs)
		{
			int imgWidth, imgHeight;
			imgWidth = imgs.getWidth();
			imgHeight = imgs.getHeight();
			int vWidth = imageView.getWidth();
			int vHeight = imageView.getHeight();
			
			float scale = Math.min((float)vWidth/imgWidth, 1f);// 最大也就是1;
			matrix.setScale(scale, scale);
			// RGB_565 has no alpha channel, so transparent parts of imgs come out black.
			outBitmap = Bitmap.createBitmap((int)(imgWidth * scale), (int)(imgHeight * scale), Bitmap.Config.RGB_565);
			
			
			imageView.setLayoutParams(new LinearLayout.LayoutParams((int)(imgWidth * scale), (int)(imgHeight * scale)));
			
			Canvas cas = new Canvas(outBitmap);

		        cas.setDrawFilter(new PaintFlagsDrawFilter(0,
		                Paint.FILTER_BITMAP_FLAG));

			Paint paint = new Paint();
			paint.setDither(true);
			paint.setFilterBitmap(false);
			paint.setAntiAlias(true);
			
			cas.drawBitmap(imgs, matrix, paint);
			Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.zoom);
			
			
			if (null != bit)
			{
				int bW, bH;
				bW = bit.getWidth();
				bH = bit.getHeight();
				
				// The icon sits 10 density units in from the left and top, which is 20 pixels when
				// LanbeliaApplication.dencity is 2.
				int left = (int) (10 * LanbeliaApplication.dencity);
				int top = (int) (10 * LanbeliaApplication.dencity);
				cas.drawBitmap(bit, null, new Rect(left, top, bW + left, bH + top), paint);
			}
			
			cas.save(Canvas.ALL_SAVE_FLAG);
			cas.restore();
		}
		
		return outBitmap;
	}
	@Override
	public void computeScroll()
	{
		// Skipping super while autoScroll is false stops a pending fling or smooth scroll from
		// advancing; onLayout clears the flag and the next touch-down sets it again.
		if (autoScroll)
		{
			super.computeScroll();
		}
	}
	
	/**
	 * 从URL中获取图片
	 * @param urlPath
	 * @param context 
	 * @return
	 */
	public Bitmap getBitmapFromURL(String urlPath, Context context)
	{
		// Returns null when no bytes arrive, when decoding fails, or on OutOfMemoryError; in the
		// memory case savePhoto is never reached, so imageFile stays null and the load counts as
		// failed.
		Bitmap bm = null;
		Log.i("gov", "urlPath=="+urlPath);
		byte[] data = null;
		data = new FileUtils().getImageFromURL(urlPath.trim());
		if (data != null)
		{
			// A context that implements this listener is notified once the bytes have arrived,
			// before decoding.
			if( context instanceof GPSVolume.ThreeGVolumeListner){
				((GPSVolume.ThreeGVolumeListner) context).sendInformMessageDeal();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this pass only reads the size into options and yields
			// null; the full decode below replaces it and passes null options.
			bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
								
			options.inJustDecodeBounds = false;
			try
			{
				bm = BitmapFactory.decodeByteArray(data, 0, data.length, null);
				savePhoto(bm);
				
			} catch (OutOfMemoryError err)
			{
			}
		}
		return bm;
	}
	
	
	public ImageView getImageView()
	{
		return imageView;
	}

	public WebView getWebView()
	{
		return mWebView;
	}

	/**
	 * Both load methods forward straight to the inner WebView.
	 */
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
	{
		mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	public void loadUrl(String url)
	{
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			if (!autoScroll)
			{
				autoScroll = true;
			}
			// 记录当前触屏的位置
			startX = ev.getX();
			startY = ev.getY();
		}
			break;
		case MotionEvent.ACTION_MOVE:
			// 如果在x上的绝对位移量 大于 Y上的绝对位移量的， 则 屏蔽掉 滑动scrollview
			float dX = Math.abs(startX - ev.getX());
			float dY = Math.abs(startY - ev.getY());
			// Returning false leaves a mostly horizontal drag with the child view. For a move from
			// (100,100) to (160,130), dX is 60 and dY is 30, so the ScrollView does not take the
			// gesture.
			if (dX > dY) { return false; }
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (changed)
		{
			// A changed layout pauses the ScrollView's scrolling until the next touch-down.
			autoScroll = false;
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return super.onTouchEvent(ev);
	}
	
	public void setCancel() {
		// Only raises the flag: the worker thread keeps running, and the handler discards its
		// message.
		isBreak = true;

	}

	public void setSaveBitmap(SaveBitmap saveBitmap)
	{
		this.saveBitmap = saveBitmap;
	}
	
	@Override
	public void setScrollBarStyle(int style)
	{
		super.setScrollBarStyle(style);
		// The style is applied to the inner WebView as well as to this ScrollView.
		mWebView.setScrollBarStyle(style);
	}

	public void setTitle(View title)
	{
		// Appends to the title container, so repeated calls stack views rather than replace them.
		mTitlePart.addView(title);
	}
	
	protected void showDownLoad(final String url) {
		// Nothing is shown for a url that PublicUtils.isEmpty reports empty; choosing to download
		// passes the url to whichever app handles ACTION_VIEW for it.
		if (!PublicUtils.isEmpty(url)) {
			new DialogView(mContext)
					.setMessages("无法直接显示，是否去下载文件？")
					.setNegativeButton("不用了", null)
					.setPositiveButton("下载", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							intent.setData(Uri
									.parse(url));
							mContext
									.startActivity(intent);

						}
					}).show();
		}
	}

}
