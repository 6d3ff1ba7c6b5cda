// Stand-in for the TRS analytics SDK's account of an account event (com.trs.ta, not served by any registry).
package com.trs.ta.entity;

import java.util.HashMap;
import java.util.Map;

public class TRSUserAccount {

    private final String userId;
    private String name;
    private final Map<String, String> extras = new HashMap<>();

    public TRSUserAccount(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public TRSUserAccount name(String name) {
        this.name = name;
        return this;
    }

    public TRSUserAccount addExtra(String key, String value) {
        extras.put(key, value);
        return this;
    }
}
