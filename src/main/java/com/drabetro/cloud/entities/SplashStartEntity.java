package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The app's start configuration; config.appkey holds the keys of outside services by name.
 */
public class SplashStartEntity {

    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {

        private List<Appkey> appkey;

        public List<Appkey> getAppkey() {
            return appkey;
        }
    }

    public static class Appkey {

        private String name;
        private String appid;

        public String getName() {
            return name;
        }

        public String getAppid() {
            return appid;
        }
    }
}
