/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.audio.sound;

/** A sound effect; nothing is heard in this host. */
public class Sound {
    public void play() {
    }
}
