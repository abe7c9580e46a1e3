// Stand-in for the AnyChat SDK's com.bairuitech.anychat.AnyChatVideoCallEvent (not served by any
// registry): call signalling, called on the main thread. dwEventType 1 = a call request from
// dwUserId (dwParam as the caller gave it), 2 = the reply to our request (dwErrorCode 0 = accepted,
// 100102 offline, 100103 busy, 100104 refused), 3 = the call starts in room dwParam, 4 = the call
// ended or was cancelled.
package com.bairuitech.anychat;

public interface AnyChatVideoCallEvent {

    void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam,
            String userStr);
}
