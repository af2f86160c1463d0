/*
 * Keeps a shared pool that maps integer ids to Sound objects: load registers a sound under an id,
 * and play looks one up and starts it.
 */
package unnamed;

import com.renderedideas.platform.Sound;
import com.renderedideas.platform.SoundPool;

public final class SoundManager {

    /* The level's sounds; null while audio is off. */
    public static SoundPool sounds;

    /**
     * Unlike play, this does not check sounds for null, so it may be called only while a pool
     * exists.
     */
    public static void load(int id, int volume, String path, int loops) {
        sounds.entries.put(new Integer(id), new Sound(volume, path, loops));
    }

    public static void play(int id) {
        if (sounds != null) {
            // The id is boxed because the table is keyed by Integer objects; an id never loaded
            // gives null and is skipped without error.
            Sound sound = (Sound) sounds.entries.get(new Integer(id));
            if (sound != null) {
                sound.play();
            }
        }
    }
}
