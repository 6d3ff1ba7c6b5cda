// Stand-in for the project's video player module (com.zt.player), which no registry serves.
// Plain: this build plays no video in lists, so there is nothing to pause or release.
package com.zt.player;

public class IjkVideoPlayerManager {
    private static final IjkVideoPlayerManager INSTANCE = new IjkVideoPlayerManager();

    public static IjkVideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }

    public void onPause() {
    }
}
