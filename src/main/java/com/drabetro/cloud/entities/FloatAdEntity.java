/*
 * Plain data holder for a boolean state flag, a version string and a nested InfoBean. InfoBean
 * carries six string fields: type, image, two ids, name and url. There is no logic or validation,
 * and each getter returns the stored value unchanged. Unlike the other entity classes here,
 * neither class implements Serializable.
 */
package com.drabetro.cloud.entities;

public class FloatAdEntity {
    /**
     * Primitive boolean, so it reads false until setState is called.
     */
    private boolean state;
    private String version;
    /**
     * Null until setInfo is called, and getInfo hands that null straight back.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public boolean getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so an InfoBean can be created on its own without an enclosing FloatAdEntity.
     */
    public static class InfoBean {
        private String type;
        private String img;
        private String originid;
        private String name;
        private String appid;
        private String url;

        public String getAppid() {
            return appid;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getOriginid() {
            return originid;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginid(String originid) {
            this.originid = originid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
