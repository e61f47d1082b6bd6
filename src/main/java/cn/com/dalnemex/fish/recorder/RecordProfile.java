/*
 * Holds recording settings whose defaults depend on the platform level. A static block sets
 * highApiLevel when the SDK level is 10 or more, and the field initializers read that flag each
 * time a profile is constructed. createByQuality builds a default profile and then overrides only
 * the audio bit rate and audio quality. Each setter changes one field with no checks.
 */
package cn.com.dalnemex.fish.recorder;

import android.os.Build;

public class RecordProfile {

    public RecordProfile() {
    }

    public static boolean getHighApiLevel() {
        return highApiLevel;
    }

    /**
     * Affects only profiles created afterwards; existing profiles keep the format, sample rate and
     * video bit rate chosen when they were built.
     */
    public static void setHighApiLevel(boolean highApiLevel) {
        RecordProfile.highApiLevel = highApiLevel;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getEncodingQuality() {
        return encodingQuality;
    }

    public void setEncodingQuality(int encodingQuality) {
        this.encodingQuality = encodingQuality;
    }

    public int getEncodingMode() {
        return encodingMode;
    }

    public void setEncodingMode(int encodingMode) {
        this.encodingMode = encodingMode;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    public void setAudioQuality(int quality) {
        audioQuality = quality;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * These initializers run on each construction, after the static block has set highApiLevel, so
     * on SDK 10 or later a new profile starts as mp4 at 44100 Hz with video bit rate 86018,
     * otherwise 3gp at 8000 Hz with 73728.
     */
    private String fileFormat = highApiLevel ? "mp4" : "3gp";
    private int audioChannels = 1;
    private int audioQuality = 24;
    private int audioBitRate = 96000;
    private int audioSampleRate = highApiLevel ? 44100 : 8000;
    private int encodingQuality = 28;
    private int encodingMode = 18;
    private int videoBitRate = highApiLevel ? 86018 : 73728;
    private int maxFileSize = 768000;

    // quality: 2 = high, 1 = medium, 0 = low
    public static RecordProfile createByQuality(int quality) {
        RecordProfile profile = new RecordProfile();
        if (quality == 2) {
            profile.setAudioBitRate(128000);
            profile.setAudioQuality(0);
        } else if (quality == 1) {
            profile.setAudioBitRate(128000);
            profile.setAudioQuality(20);
        } else if (quality == 0) {
            profile.setAudioBitRate(96000);
            profile.setAudioQuality(32);
        }
        // A quality other than 0, 1 or 2 matches no branch and keeps the defaults, audio bit rate
        // 96000 and audio quality 24; quality 1 gives 128000 and 20.
        return profile;
    }

    private static boolean highApiLevel;
    static {

        highApiLevel = Build.VERSION.SDK_INT >= 10;
    }

}
