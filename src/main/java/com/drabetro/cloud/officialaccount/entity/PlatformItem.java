/*
 * A plain data row whose field names match the answer's JSON keys, snake_case ones included, so a
 * parser that writes fields directly, as Gson does, can fill them. Only the row type, the read
 * mark and the recommended list can be changed after parsing; the other fields are read-only.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.util.List;

/**
 * One row of the official accounts' feed: an article, or (content_type -117) the recommended
 * accounts.
 */
public class PlatformItem {

    private String contentId;
    /**
     * Separates an article row from the recommended-accounts row; setContent_type lets a row's
     * kind be changed after parsing.
     */
    private int content_type;
    private String title;
    private String thumb;
    private String accountName;
    private String published;
    private int isReaded;
    private List<PlatformDetailEntity> first_recommend;

    public String getContentId() {
        return contentId;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPublished() {
        return published;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public List<PlatformDetailEntity> getFirst_recommend() {
        return first_recommend;
    }

    public void setFirst_recommend(List<PlatformDetailEntity> first_recommend) {
        this.first_recommend = first_recommend;
    }
}
