package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * An official account, with whether the member follows it (issubscribed 1) and whether it is
 * blocked (isblack 1).
 */
public class PlatformDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountId;
    private String accountName;
    private String avatar;
    private String desc;
    private int subscribeNum;
    private int content_num;
    private int issubscribed;
    private int isblack;
    /** Set on the client once the account has been opened from an event. */
    private boolean first;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public int getContent_num() {
        return content_num;
    }

    public int getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(int issubscribed) {
        this.issubscribed = issubscribed;
    }

    public int getIsblack() {
        return isblack;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
