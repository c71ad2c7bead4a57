/*
 * Playback contract: init prepares the engine, load sets an article's media, and the rest drive
 * and query playback; AudioPlayer treats positions as milliseconds and speed as a percent.
 */
package app.audio;

import android.content.Context;

import articles.Article;

public interface Player {
    void init(Context context, String language, boolean isVideo);

    void load(Context context, Article item) throws Exception;

    boolean isPlaying();

    void start();

    void pause();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    void reset();

    void release();

    int getPlaybackSpeed();

    void setPlaybackSpeed(int speed);
}
