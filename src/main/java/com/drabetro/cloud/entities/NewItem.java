package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One news item as the CMS lists it. Also posted on EventBus to ask a list to refresh.
 */
public class NewItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String thumb;
    private String url;
    private String url_type;
    private int appid;
    private String contentid;
    private String xj_date;
    /** True on the first item of each date in the history list, which shows the date above it. */
    private boolean letter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_type() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getXj_date() {
        return xj_date;
    }

    public boolean isLetter() {
        return letter;
    }

    public void setLetter(boolean letter) {
        this.letter = letter;
    }
}
