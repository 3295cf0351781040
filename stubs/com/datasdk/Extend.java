/*
 * Stand-in for the channel SDK (com.datasdk: sign-in, billing, exit). The real SDK talks to the
 * channel's services; this one keeps its state in the process.
 */
package com.datasdk;

public class Extend {
    /** This channel's number, the prefix of the game's user ids. */
    private static final int CHANNEL_TYPE = 1;
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
