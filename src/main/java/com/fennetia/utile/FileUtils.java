/*
 * Downloads an image over HTTP, decodes it into a Bitmap and writes a JPEG copy to external
 * storage. getBitmapFromURL drives the flow: getImageFromURL fetches the bytes, readInputStream
 * buffers them, and savePhoto stores the decoded result. A Context that implements the listener
 * interface is told when the bytes have arrived, before any decoding. Failures are printed or
 * swallowed, and callers see them only as a null result.
 */
package com.fennetia.utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.bririvio.personal.util.GPSVolume;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileUtils {
	/**
	 * 将bitmap保存为图片
	 * 
	 * @param photoBitmap
	 */
	private void savePhoto(Bitmap photoBitmap) {
		//拼接一个路径名称，当前的毫秒时间
		String currentTime = System.currentTimeMillis() + "";
		//获取外部存储卡的路径（可写）
		String path = Environment.getExternalStorageDirectory().getPath();
		
		//初始化文件夹
		File mPhotoDir = new File(path);
		if (!mPhotoDir.exists() || !mPhotoDir.isDirectory()) {
			mPhotoDir.mkdir();
		}
		//拼接图片路径
		String fileName = currentTime + ".jpg";
		// The file is named by the current millisecond time, e.g. 12345.jpg, so two saves in the
		// same millisecond would write to the same file.
		File mPhotoFile = new File(mPhotoDir, fileName);
		try {
			//创建图片文件，打开流将bitmap压缩存储到本地
			mPhotoFile.createNewFile();
			FileOutputStream fileWriter = new FileOutputStream(mPhotoFile);
			// JPEG at quality 80 of 100 is written through the stream, which is then closed.
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileWriter);
			fileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * according the URL address to get the picture in internet
	 * 
	 * @param url
	 *            根据图片的url路径获得Bitmap对象
	 */
	public Bitmap getBitmapFromURL(String url, Context context) {
		Bitmap bitmap = null;
		//获取图片的字节流
		byte[] date = getImageFromURL(url.trim());
		// With no bytes (failed request, non-200 reply or a cut-off read), the method returns null
		// and neither notifies nor saves.
		if (date != null) {
			//上下文实现了监听接口时，通知加载完毕
			if (context instanceof GPSVolume.ThreeGVolumeListner) {
				((GPSVolume.ThreeGVolumeListner) context)
						.sendInformMessageDeal();
			}
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			newOpts.inJustDecodeBounds = true;
			// A bounds-only decode returns no bitmap, so bitmap stays null until the full decode
			// below.
			bitmap = BitmapFactory
					.decodeByteArray(date, 0, date.length, newOpts);
			newOpts.inJustDecodeBounds = false;
			// If the full decode runs out of memory, the error is swallowed, no file is written
			// and null is returned.
			try {
				//根据字节数组作图
				Bitmap tempBitmap = BitmapFactory.decodeByteArray(date, 0,
						date.length, null);
				bitmap = tempBitmap;
				
				//保存图片到sdcard
				savePhoto(bitmap);
			} catch (OutOfMemoryError e) {
			}
		}
		return bitmap;
	}

	/**
	 * @param path
	 *            根据图片的url路径获得图片的byte[]数组
	 */
	public byte[] getImageFromURL(String path) {

		HttpURLConnection con = null;
		byte[] byteImage = null;
		InputStream is = null;

		try {
			URL url = new URL(path);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setRequestMethod("GET");
			con.setConnectTimeout(30000);
			int res = con.getResponseCode();
			// Only an HTTP 200 reply is read; any other code is logged and yields null.
			if (res == 200) {
				is = con.getInputStream();
				byteImage = readInputStream(is);
			} else {
				android.util.Log.v("", "net state" + res);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				con.disconnect();
				if (is != null)
					is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return byteImage;
	}

	public byte[] readInputStream(InputStream instream) {
		byte[] data = null;
		ByteArrayOutputStream streamRead = new ByteArrayOutputStream();

		int nRead;
		byte[] buffer = new byte[1024];
		// Only a stream read to its end gives bytes; a read cut short gives null.
		boolean whole = false;
		// Reads in 1024-byte chunks until read returns -1, appending each chunk to the in-memory
		// buffer.
		try {
			while ((nRead = instream.read(buffer)) != -1) {

				streamRead.write(buffer, 0, nRead);
			}
			streamRead.flush();
			whole = true;
		} catch (java.lang.OutOfMemoryError e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The buffered bytes are copied into one array only after a complete read, and a failed
		// copy leaves null.
		try {
			if (whole)
				data = streamRead.toByteArray();
		} catch (java.lang.OutOfMemoryError e) {
		}
		// The caller's stream is closed here, so it must not be reused after this call.
		try {
			instream.close();
			streamRead.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
}
