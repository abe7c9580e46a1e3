// Stand-in for the AnyChat SDK's com.bairuitech.anychat.AnyChatTransDataEvent (not served by any
// registry): transparent data and files between users. Nothing in the app sends any, so the stand-in
// never calls it.
package com.bairuitech.anychat;

public interface AnyChatTransDataEvent {

    void OnAnyChatTransBuffer(int dwUserId, byte[] lpBuf, int dwLen);

    void OnAnyChatTransBufferEx(int dwUserId, byte[] lpBuf, int dwLen, int wParam, int lParam, int dwTaskId);

    void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath, int dwFileLength, int wParam,
            int lParam, int dwTaskId);

    void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen);
}
