/*
 * Holds the engine's static settings: the app id and secret set at runtime, fixed length and
 * member limits used for input checks, and server endpoints chosen once by a static block. The
 * block switches on the final environment constant, so only the release branch runs, and it then
 * builds defaultConnectionConfiguration from SERVICE_NAME. In the develop and demo branches the
 * service id and both namespaces are built from SERVER_URL; in debug and release they are literal
 * strings. The debug and release branches leave the file server fields at their defaults, null and
 * 0.
 */
package com.zalvomex.im;

import com.zalvomex.im.xmppstack.ConnectionConfiguration;

public class EngineConfiguration implements Cloneable {

	private static final String TAG = EngineConfiguration.class.getSimpleName();
	public static final boolean SMACK_DEBUG = true;

	public static enum Environment {
		debug, release,develop ,demo
	};
	
	/**
	 * Static setters replace the value for every later reader; nothing here checks the format.
	 */
	public static void setAppid (String appid) {
		DebugLog.d(TAG, "setAppid() appid = " + appid);
		EngineConfiguration.appId = appid;
	}
	
	public static void setAppsecurity (String appSecurity) {
		EngineConfiguration.appSecurity = appSecurity;
	}

	public static String getAppsecurity () {
		return appSecurity;
	}
	
	public static String getAppid () {
		return appId;
	}

	/**
	 * message id max length
	 */
	public static final int MESSAGE_ID_MAX_LEN = 25;
	public static final int MESSAGE_TEXT_MEG_MAX_LEN = 5120;
	
	/**
	 * remark max length
	 */
	public static final int REMARK_MAX_LEN = 1000;
  
	/**
	 * group name max length
	 */
	public static final int GROUP_NAME_MAX_LEN = 1000;

	/**
	 * group id max length
	 */
	public static final int GROUP_ID_MAX_LEN = 13;
	public static final int GROUP_MAX_MEMBER_LIMIT = 500;
    public static final int GROUP_DEFAULT_MEMBER_LIMIT = 100;
    public static final int GROUP_DESC_MAX_LEN = 1000;

	/**
	 * app id
	 */
	private static String appId = "";

	/**
	 * app security
	 */
	private static String appSecurity = "";

	/**
	 * Static initializers run in source order, so this field must stay above the static block that
	 * switches on it.
	 */
	private static final Environment environment = Environment.release;

	/**
	 * user id namespace：
	 */
	public static String USER_NS;

	/**
	 * group id namespace：
	 */
	public static String GROUP_NS;

	public static final int UUID_LEN = 32;

	/**
	 * invite message max length
	 */
	public static final int INVITE_MESSAGE_MAX_LEN = 1000;
	public static final int REJECT_REASON_MAX_LEN = 1000;
	/**
	 * server url
	 */
	public static String SERVER_URL;

	public static String FILE_SERVER_URL;
	
	/**
	 * server port
	 */
	public static int SERVER_PORT;
	
	public static int FILE_SERVER_PORT;

	/**
	 * IM Service ID
	 */
	public static String SERVER_ID;
	
	public static String SERVICE_NAME;

	public static ConnectionConfiguration defaultConnectionConfiguration;

	static{
		switch (environment) {
		case develop:
			SERVER_URL = "203.0.113.10";
			SERVER_PORT = 5222;
            FILE_SERVER_URL = "http://files.example";
            FILE_SERVER_PORT = 81;
			SERVER_ID = "group."+SERVER_URL;

			GROUP_NS = "@group."+SERVER_URL;
			USER_NS = "@"+SERVER_URL;
			SERVICE_NAME = SERVER_URL;
			break;
		case debug:
			SERVER_URL = "test.chat.example";
			SERVER_PORT = 5222;


			SERVER_ID = "group.test.chat.example";

			GROUP_NS = "@group.test.chat.example";
			USER_NS = "@test.chat.example";
			SERVICE_NAME = "test.chat.example";
			break;
		case release:
			SERVER_URL = "chat.example";
			SERVER_PORT = 5222;
			SERVER_ID = "group.chat.example";

			GROUP_NS = "@group.chat.example";
			USER_NS = "@chat.example";
			SERVICE_NAME = "chat.example";
			break;
		case demo:
			SERVER_URL = "203.0.113.20";
			SERVER_PORT = 5222;
			FILE_SERVER_URL = "http://files.example";
			FILE_SERVER_PORT = 81;
			SERVER_ID = "group."+SERVER_URL;

			GROUP_NS = "@group."+SERVER_URL;
			USER_NS = "@"+SERVER_URL;
			SERVICE_NAME = SERVER_URL;
			break;
		}
		
		// Built after the switch, so it uses whichever SERVICE_NAME the selected branch set.
		defaultConnectionConfiguration = new ConnectionConfiguration(SERVICE_NAME);
	}
}
