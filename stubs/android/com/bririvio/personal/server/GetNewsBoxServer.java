package com.bririvio.personal.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the personal centre's message-box service (not rebuilt): it can be started and
 * stopped and does no remote work.
 */
public class GetNewsBoxServer extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
