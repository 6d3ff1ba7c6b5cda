// Stand-in for the TRS analytics SDK's event extras builder (com.trs.ta, not served by any registry).
package com.trs.ta.entity;

import java.util.HashMap;
import java.util.Map;

public class TRSExtrasBuilder {

    private final Map<String, Object> extras = new HashMap<>();

    private TRSExtrasBuilder put(String key, String value) {
        extras.put(key, value);
        return this;
    }

    public TRSExtrasBuilder eventName(String value) {
        return put("eventName", value);
    }

    public TRSExtrasBuilder pageType(String value) {
        return put("pageType", value);
    }

    public TRSExtrasBuilder objectType(String value) {
        return put("objectType", value);
    }

    public TRSExtrasBuilder classifyID(String value) {
        return put("classifyID", value);
    }

    public TRSExtrasBuilder classifyName(String value) {
        return put("classifyName", value);
    }

    public Map<String, Object> build() {
        return extras;
    }
}
