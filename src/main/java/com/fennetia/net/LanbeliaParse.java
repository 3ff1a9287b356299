package com.fennetia.net;

import android.content.Context;

/**
 * Only keeps the context passed at construction; LanbeliaNetLib parses with Gson itself.
 */
public class LanbeliaParse {
	protected Context mContext;

	public LanbeliaParse(Context context) {
		mContext = context;
	}
}
