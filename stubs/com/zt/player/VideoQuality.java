// Stand-in for the video player module's VideoQuality (com.zt.player), which no registry serves:
// one stream address of a channel.
package com.zt.player;

import java.io.Serializable;

public class VideoQuality implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }
}
