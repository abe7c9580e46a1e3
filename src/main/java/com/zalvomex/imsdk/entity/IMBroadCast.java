/*
 * Shared constants: five action names, fourteen parameter keys and nine group event codes numbered
 * 1 to 9. The class holds no state, so changing a value changes the key itself for every place
 * that reads it.
 */
package com.zalvomex.imsdk.entity;

public class IMBroadCast {
	/**
	 * Each action string is unique among the five.
	 */
	public final static String IM_MESSAGE_INTENT = "com.zalvomex.im.newmessage";
	public final static String IM_CONTACTCHANGE_INTENT = "com.zalvomex.im.contactschange";
	public final static String IM_BUDDYREQUEST_INTENT = "com.zalvomex.im.buddyrequest";
	public final static String IM_DELIVERY_INTENT = "com.zalvomex.im.delivery";
	public final static String IM_GROUP_INTENT = "com.zalvomex.im.groupinfo";

	/**
	 * Parameter keys are plain strings, and all fourteen values differ, so no two parameters
	 * overwrite each other under one key.
	 */
	public final static String PARA_MESSAGE_ID = "msgid";
	public final static String PARA_MESSAGE_TYPE = "msgtype";
	public final static String PARA_MESSAGE_SENDERID = "msgsenderid";
	public final static String PARA_MESSAGE_TIME = "msgtime";
	public final static String PARA_MESSAGE_GROUPID = "msggroupid";
	public final static String PARA_MESSAGE_BODY_ABBREV = "msgabbrev";
	public final static String PARA_BUDDYREQUEST_FROM = "buddyrequestfrom";
	public final static String PARA_BUDDYREQUEST_MSG = "buddyrequestmsg";
	public final static String PARA_BUDDYREQUEST_ACTION = "buddyreqestaction";
	public final static String PARA_DELIVERY_STATUS = "delivery";
	public final static String PARA_GROUPNAME = "groupname";
	public final static String PARA_GROUPID = "groupid";
	public final static String PARA_USERID = "userid";
	public final static String PARA_GROUPEVENT = "groupevent";

	/**
	 * Codes are distinct consecutive integers 1 through 9, so each maps to exactly one group event
	 * and 0 matches none of them.
	 */
	public final static int EVENT_GROUP_INVITE = 1;
	public final static int EVENT_GROUP_ACCEPT = 2;
	public final static int EVENT_GROUP_DELETE = 3;
	public final static int EVENT_GROUP_REJECT = 4;
	public final static int EVENT_GROUP_ADMIN_ASSIGN = 5;
	public final static int EVENT_GROUP_INFO = 6;
	public final static int EVENT_GROUP_KICKOFF = 7;
	public final static int EVENT_GROUP_USER_APPLY = 8;
	public final static int EVENT_GROUP_USER_QUIT = 9;
}
