/*
 * Groups the SDK's integer constants into nested holder classes: result codes, connection states,
 * message sync states, message states and contact request states. The values are plain ints, so
 * callers compare them with the named fields. Numbers repeat across groups, and CONNECTED and
 * UCFIM_OK are both 0, so a value only has meaning together with its group.
 */
package com.zalvomex.imsdk;

public class IMValueCode {
	
    /**
     * Zero means success. Failures run from 400 to 419 with no gaps, and names, not HTTP meanings,
     * decide each one, so 404 here is the server-unavailable code.
     */
    public static class ResultCode {
        public static final int UCFIM_OK = 0;
        public static final int UCFIIM_ERROR_NO_INTERNET = 400;
        
        public static final int UCFIM_ERROR_AUTHENTICATION_NOT_AUTH = 401; 			
        public static final int UCFIM_ERROR_AUTHENTICATION_REGISTRATION_REQ = 402;	
        public static final int UCFIM_ERROR_AUTHENTICATION_FORBIDDEN = 403; 		

        public static final int UCFIM_ERROR_SERVER_UNAVAILABLE = 404; 				
        public static final int UCFIM_ERROR_SERVER_NO_RESPONSE = 405;				
        public static final int UCFIM_ERROR_SERVER_NOT_SUPPORT = 406;				
        public static final int UCFIM_ERROR_SERVER_NOT_CONNECT = 407;				
        public static final int UCFIM_ERROR_IMSDK_NOT_SUPPORT = 408;				

        public static final int UCFIM_ERROR_NETWORK_IO = 409;						
        
        public static final int UCFIM_ERROR_GROUPADMIN_NO_PRIVILEGE = 410;			
        public static final int UCFIM_ERROR_GROUPADMIN_FORBIDDEN = 411;				
        public static final int UCFIM_ERROR_CUSTOM_MESSAGE_TYPE_WRONG = 412;		

        public static final int UCFIM_ERROR_RESOURCE_NOT_FOUND_IN_SERVER = 413;		

        public static final int UCFIM_ERROR_INVALIDATE_USERNAME = 414;				
        
        public static final int UCFIM_ERROR_INVALIDATE_PARAMETER = 415;	
        
        public static final int UCFIM_ERROR_SYNC_FILE_ERROR = 416;	
        
        public static final int UCFIM_ERROR_GROUP_NOT_EXIST = 417;	
        
        public static final int UCFIM_ERROR_MESSAGE_TYPE_NOT_FOUND = 418;	
        
        public static final int UCFIM_ERROR_OVER_MAXIMAL_GROUP_MEMBER_LIMIT = 419;	
    }

	
	
    /**
     * UCFIMEngine.login stores CONNECTING before calling the service, and
     * UCFIMEngine.getConnectionStatus reads the stored value back through IMDatabaseUtils.
     */
    public static class ConnectionStatus {
        public static final int CONNECTED = 0;

        public static final int DISCONNECTED = 1;

        public static final int RECONNECTING = 2;
		
        public static final int CONNECTING = 3;
    }
	
    public static class MessageSyncStatus {
        public static final int MESSAGE_SYN_STATUS_UPLOADING = 0;
        public static final int MESSAGE_SYN_STATUS_DOWNLOADING = 1;
        public static final int MESSAGE_SYN_STATUS_DONE = 2;
    }


    /**
     * Incoming states are 0, 1 and 7, and outgoing states are 2 to 6, so direction cannot be told
     * from a single range. Test against the exact value.
     */
    public static class  MessageStatus  {

        public static final int INCOMING_MESSAGE_NEW = 0;
        public static final int INCOMING_MESSAGE_READ = 1;
        public static final int SEND_MESSAGE_DRAFTED = 2;
        public static final int SEND_MESSAGE_SENDING = 3;
        public static final int SEND_MESSAGE_SERVER_RECEIVED = 4;
        public static final int SEND_MESSAGE_RECIPIENT_RECEIVED = 5;
        public static final int SEND_MESSAGE_FAILED = 6;
        public static final int INCOMING_MESSAGE_PLAYED = 7;
    }

    /**
     * Starts at 1, where the other groups start at 0.
     */
    public static class RequestStatus {
		
        public static final int OUTGOING_REQUEST = 1;
		
        public static final int REJECTED_REQUEST = 2;

        public static final int INCOMING_REQUEST = 3;

    }
}
