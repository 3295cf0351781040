/*
 * Stand-in for the channel SDK (com.datasdk: sign-in, billing, exit). The real SDK talks to the
 * channel's services; this one keeps its state in the process.
 */
package com.datasdk.notifier;

public interface ExitNotifier {
    /** The channel showed its own exit screen and the player confirmed. */
    void onSDKExit();

    /** The channel has no exit screen: the game asks the player itself. */
    void onNoExiterProvide();
}
