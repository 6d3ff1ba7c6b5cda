package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One menu of the app, passed to its page as the "entity" argument.
 */
public class MenuChildEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String menuid;
    private String name;

    public String getMenuid() {
        return menuid;
    }

    public String getName() {
        return name;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
