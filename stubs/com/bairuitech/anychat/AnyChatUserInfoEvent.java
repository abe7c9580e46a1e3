// Stand-in for the AnyChat SDK's com.bairuitech.anychat.AnyChatUserInfoEvent (not served by any
// registry): user-info and friend-status changes. The stand-in server keeps no friend lists, so these
// are never called.
package com.bairuitech.anychat;

public interface AnyChatUserInfoEvent {

    void OnAnyChatUserInfoUpdate(int dwUserId, int dwType);

    void OnAnyChatFriendStatus(int dwUserId, int dwStatus);
}
