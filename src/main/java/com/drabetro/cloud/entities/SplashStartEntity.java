package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The app's start configuration; config.appkey holds the keys of outside services by name, and
 * config.switches the numbers of the back-office switches that are on.
 */
public class SplashStartEntity {

    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {

        private List<Appkey> appkey;
        private List<Integer> switches;

        public List<Appkey> getAppkey() {
            return appkey;
        }

        public List<Integer> getSwitches() {
            return switches;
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
