/*
 * Plays voice files through one shared MediaPlayer. Before the first play, a native routine
 * converts each source into an MP3 copy in the external cache. playAmr builds the copy's path and
 * calls play. Playing the same key again toggles between pause and resume, while a different key
 * stops the old clip and starts the new one. The player, the current file, the key and the
 * listener are state shared by the single instance, and each state change is reported to the
 * listener.
 */
package com.stone.wechatcleaner.base.util;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.eldebex.base.application.App;

import java.io.File;
import java.io.IOException;

public class AudioUtil {
    static {
        System.loadLibrary("native-lib");
    }

    private File currentFile;
    private String currentName;
    private MediaPlayer mediaPlayer;
    private PlaybackListener listener;

    public interface PlaybackListener {
        void onStart();
        void onComplete();
        void onPause();
    }

    /**
     * The holder class creates the instance the first time this is called, and class
     * initialisation makes that creation thread-safe.
     */
    public static AudioUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 播放音频。
     * <p>如果要播放的音频和当前的不是同一个，则停止之前的。如果是同一个，则暂停或开始。</p>
     * @param audio 要播放的音频文件
     * @param key 用于识别是否为同一个音频
     * @param listener 监听器
     */
    private void play(final File audio, final String key, final PlaybackListener listener) {
        // A missing file or a directory returns silently, without calling any listener.
        if (!audio.exists() || !audio.isFile()) return;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else if (currentFile != null && TextUtils.equals(key, currentName)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                this.listener.onPause();
            } else {
                this.listener.onStart();
                // On a toggle the stored listener is used and the listener argument is ignored,
                // because the key already matched.
                mediaPlayer.setOnCompletionListener(mp -> AudioUtil.this.listener.onComplete());
                mediaPlayer.start();
            }
            return;
        } else {
            mediaPlayer.stop();
            this.listener.onComplete();
        }

        this.currentFile = audio;
        this.currentName = key;
        this.listener = listener;
        try {
            // reset returns the player to its idle state, where setDataSource is allowed after a
            // stop or on a fresh player.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audio.getAbsolutePath());
            // onStart fires before prepare; if prepare throws, the catch block follows with
            // onComplete.
            this.listener.onStart();
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(mp -> AudioUtil.this.listener.onComplete());
            mediaPlayer.start();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            // The file can't be played: the item shows stopped, and the next play starts afresh.
            mediaPlayer.release();
            mediaPlayer = null;
            this.listener.onComplete();
        }
    }

    /**
     * 转换为mp3
     * @param amrPath 原始地址
     * @param mp3Path 目标地址
     */
    private native static int convert(String amrPath, String mp3Path);

    /**
     * 播放 amr 文件
     * @param key 音频文件名
     * @param audioPath 原始音频路径
     * @param listener 监听器
     */
    public void playAmr(String key, String audioPath, PlaybackListener listener) {
        // Copies go in a "stone" subfolder of the external cache; the result of mkdir is not
        // checked.
        File audio = new File(App.getContext().getExternalCacheDir(), "stone");
        if (!audio.exists()) audio.mkdir();
        // For example, the key "msg_1.amr" gives "msg_1.mp3", and conversion runs only when that
        // file is not already there, so later plays reuse the copy.
        String mp3Name = key.replace(".amr", ".mp3");
        audio = new File(audio, mp3Name);
        if (!audio.exists()) {
            convert(audioPath, audio.getAbsolutePath());
        }
        // The source path, not the MP3 name, is the key that identifies the same clip on the next
        // call.
        play(audio, audioPath, listener);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The listener is told onComplete so its item shows as stopped, then it is dropped.
        if (listener != null) {
            listener.onComplete();
            listener = null;
        }
    }

    public void pause() {
        // The listener is set in play before any start, so it is present whenever the player is
        // playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            listener.onPause();
        }
    }

    private static class InstanceHolder{
        private final static AudioUtil INSTANCE = new AudioUtil();
    }
}
