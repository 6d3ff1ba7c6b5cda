/*
 * Holds a list of icons, each with a title, image, link and link type, plus a slide_scroll value
 * kept as a String. The outer class and Icon are both Serializable with fixed version ids, so the
 * whole grid can travel in a Bundle or Intent.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The icon grid or the slides of a menu page.
 */
public class IconEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Icon> lists;
    private String slide_scroll;

    public List<Icon> getLists() {
        return lists;
    }

    public String getSlide_scroll() {
        return slide_scroll;
    }

    public static class Icon implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String icon;
        private String url;
        private String url_type;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl_type() {
            return url_type;
        }
    }
}
