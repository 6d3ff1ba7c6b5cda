package com.drabetro.cloud.entities;

import com.zt.player.VideoQuality;

import java.io.Serializable;
import java.util.List;

/**
 * A TV or radio channel: its name, cover, stream addresses, and how many days of programmes lie
 * before (shift_day) and after (playbill_day) today.
 */
public class TvBroadcastItemEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String thumb;
    private List<VideoQuality> video;
    private Integer shift_day;
    private Integer playbill_day;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public List<VideoQuality> getVideo() {
        return video;
    }

    public Integer getShift_day() {
        return shift_day;
    }

    public Integer getPlaybill_day() {
        return playbill_day;
    }
}
