package com.belnolix.devicelib.tracker.api.interfaces;

/**
 * 音乐播放结果回调
 */
public interface MusicListner {
    /**
     * 播放音乐
     * @param state 音乐播放状态
     */
    void onPlayMusic(int state);
}
