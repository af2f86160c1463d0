package com.renderedideas.platform;

import java.util.Hashtable;

/** The loaded sounds of a level: id (Integer) to Sound. */
public class SoundPool {

    /**
     * Hashtable accepts no null key or value, so every id present maps to a Sound object.
     */
    public Hashtable entries = new Hashtable();
}
