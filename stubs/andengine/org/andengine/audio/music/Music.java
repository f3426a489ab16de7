/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.audio.music;

/** A music track; nothing is heard in this host, only its state is kept. */
public class Music {
    private boolean mPlaying;
    private int mPosition;

    public void play() { mPlaying = true; }

    public void pause() { mPlaying = false; }

    public void resume() { mPlaying = true; }

    public void seekTo(int pMilliseconds) { mPosition = pMilliseconds; }

    public boolean isPlaying() { return mPlaying; }
}
