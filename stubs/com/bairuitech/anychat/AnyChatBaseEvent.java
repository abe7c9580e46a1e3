// Stand-in for the AnyChat SDK's com.bairuitech.anychat.AnyChatBaseEvent (a native video-call SDK
// not served by any registry): connection, login and room events, called on the main thread.
package com.bairuitech.anychat;

public interface AnyChatBaseEvent {

    void OnAnyChatConnectMessage(boolean bSuccess);

    /** dwErrorCode 0: logged in as dwUserId. */
    void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode);

    void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode);

    /** After entering a room: how many other users are in it. */
    void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId);

    /** Another user entered (bEnter) or left the room. */
    void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter);

    void OnAnyChatLinkCloseMessage(int dwErrorCode);
}
