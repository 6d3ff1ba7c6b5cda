package com.drabetro.cloud.aid;

import java.util.HashMap;
import java.util.Map;

/**
 * The ids of the Flutter engines that the application puts in FlutterEngineCache at start. An
 * engine shows in one place at a time, so a Flutter tab that may be open beside another has its own.
 */
public class FlutterEngineCaches {

    /** The engine of every menu not in engineHashMap. */
    public static final String DEFAULT_ENGINE = "drabetro_one";

    /** Menu id to the id of the engine cached for that menu's tab. */
    public static final Map<Integer, String> engineHashMap = new HashMap<>();

    static {
        engineHashMap.put(1003, "drabetro_two");
    }
}
