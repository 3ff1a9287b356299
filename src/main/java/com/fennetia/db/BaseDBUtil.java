package com.fennetia.db;

import android.net.Uri;

public class BaseDBUtil {

	/**
	 * The provider's Uri for a path of LanbeliaContract, e.g. "announcement/".
	 */
	protected static Uri build(String path) {
		return Uri.withAppendedPath(LanbeliaContract.CONTENT_URI, path);
	}
}
