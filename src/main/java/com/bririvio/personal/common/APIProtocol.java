package com.bririvio.personal.common;

/**
 * Where the API server is. A setting: the system property "api.host" or, without it, the stand-in
 * server of stubs/server on this machine.
 */
public class APIProtocol {
	public static String HOST_URL = System.getProperty("api.host", "http://127.0.0.1:8080");
}
