/*
 * Wraps Android logging behind one static switch, canPrint: when it is false every method returns
 * without output and saveToSD writes nothing and returns false. Calls without a tag use the fixed
 * TAG.
 */
package com.fennetia.utile;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Log {

	public static final String TAG = "bririvio_zhengwu";
	public static boolean canPrint = true;

	
	public static void e(String tag, String msg) {
		if(canPrint)
			android.util.Log.e(tag, msg);
	}

	public static void e(String msg) {
		if(canPrint)
			android.util.Log.e(TAG, msg);
	}
	
	public static void i(String tag, String msg) {
		if(canPrint)
			android.util.Log.i(tag, msg);
	}

	public static void i(String msg) {
		if(canPrint)
			android.util.Log.i(TAG, msg);
	}
	
	/**
	 * The text is parsed and printed back in compact form at info level, so anything that is not a
	 * JSON object is only reported by a stack trace.
	 */
	public static void json(String msg) {
		if(!canPrint)
			return;
		try {
			JSONObject jsonObj = new JSONObject(msg);
			i(jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the whole content was written; an existing file of the same name is
	 * overwritten.
	 */
	public static boolean saveToSD(String fileName, String content) {
		boolean res = false;
		if (canPrint) { // 当canPrint == true是才做操作
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/BririVio/zhengwu/";
			File jansonDir = new File(path);
			if (!jansonDir.exists()) {
				jansonDir.mkdirs();
			}
			// The file sits in a fixed folder under external storage, and try-with-resources
			// closes the stream even when writing fails.
			try (FileOutputStream out = new FileOutputStream(jansonDir.getPath() + "/" + fileName)) {
				out.write(content.getBytes());
				out.flush();
				res = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

}
