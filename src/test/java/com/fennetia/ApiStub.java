package com.fennetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import apiserver.ApiServer;

import com.bririvio.personal.common.APIProtocol;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.security.Permission;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts the API stand-in once on a free port and points APIProtocol.HOST_URL at it; must run
 * before the first LanbeliaNetLib is made.
 */
public final class ApiStub {
	public static ApiServer server;

	public static synchronized ApiServer start() throws Exception {
		if (server == null) {
			server = new ApiServer("stubs/server/seed.json", 0);
			server.start();
			APIProtocol.HOST_URL = server.url();
		}
		return server;
	}

	/** A test step that may throw. */
	public interface Step {
		void run() throws Exception;
	}

	/** Runs the step while the server can't be reached. */
	public static void offline(Step action) throws Exception {
		int port = URI.create(server.url()).getPort();
		server.stop();
		try {
			action.run();
		} finally {
			server = new ApiServer("stubs/server/seed.json", port);
			server.start();
		}
	}

	/** Starts the activity while the server can't be reached, and lets its first loads fail. */
	public static <T extends Activity> T startOffline(Class<T> type) throws Exception {
		Object[] started = new Object[1];
		offline(() -> {
			started[0] = Robolectric.buildActivity(type).setup().get();
			idleFor(300);
		});
		return type.cast(started[0]);
	}

	/** Runs the step and answers the update time that its first call of the action posted. */
	public static String updateTimePosted(String action, Step step) throws Exception {
		server.calls.clear();
		step.run();
		String[] time = new String[1];
		await(() -> {
			synchronized (server.calls) {
				for (Map<String, String> call : server.calls) {
					if (action.equals(call.get("a"))) {
						time[0] = call.get("update_time");
						return true;
					}
				}
			}
			return false;
		});
		return time[0];
	}

	/** The message of the latest dialog when it is a DialogView, else "". */
	public static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.alert_dlg_msg);
		return message == null ? "" : message.getText().toString();
	}

	/**
	 * Runs the action and answers whether it called System.exit (which is stopped before the JVM
	 * ends).
	 */
	@SuppressWarnings("removal")
	public static boolean exits(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			System.setSecurityManager(previous);
		}
	}

	/** Runs the main looper for the given real time, so that background work posts back to it. */
	public static void idleFor(long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
