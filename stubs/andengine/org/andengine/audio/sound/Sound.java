/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.audio.sound;

/** A sound effect; nothing is heard in this host, plays are counted. */
public class Sound {
    private int mPlayCount;

    public void play() { mPlayCount++; }

    public int getPlayCount() { return mPlayCount; }
}
