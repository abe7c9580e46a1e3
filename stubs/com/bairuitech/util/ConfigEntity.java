// Stand-in for com.bairuitech.util.ConfigEntity, the AnyChat demo's video settings (not served by any
// registry): the values the app reads, with defaults for a plain 320x240 call.
package com.bairuitech.util;

public class ConfigEntity {

    /** 0: the server's video settings, 1: the ones below. */
    public int mConfigMode = 0;
    public int mVideoBitrate = 150 * 1000;
    public int mVideoQuality = 3;
    public int mVideoFps = 10;
    public int mResolutionWidth = 320;
    public int mResolutionHeight = 240;
    public int mVideoPreset = 3;
    public int mEnableP2P = 1;
    /** Non-zero: the local preview is fed by overlay (push buffers). */
    public int mVideoOverlay = 0;
    public int mEnableAEC = 1;
    public int mUseHWCodec = 0;
    public int mVideoRotateMode = 0;
    public int mFixColorDeviation = 0;
    public int mVideoShowGPURender = 0;
    public int mVideoAutoRotation = 1;
}
