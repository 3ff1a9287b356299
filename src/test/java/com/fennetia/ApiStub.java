package com.fennetia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import com.bririvio.personal.common.APIProtocol;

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

	/**
	 * Runs the action and answers whether it called System.exit (which is stopped before the JVM
	 * ends).
	 */
	@SuppressWarnings("removal")
	public static boolean exits(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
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

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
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
