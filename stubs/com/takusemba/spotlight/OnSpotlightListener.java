// Stand-in for the Spotlight library (com.takusemba.spotlight 2.0.x API): the listener that the
// spotlight tells when its overlay has started and when it has ended.
package com.takusemba.spotlight;

public interface OnSpotlightListener {

    void onStarted();

    void onEnded();
}
