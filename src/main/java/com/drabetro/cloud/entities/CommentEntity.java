package com.drabetro.cloud.entities;

/**
 * One comment row: what was said, on which article, when and by whom.
 */
public class CommentEntity {

    private String content;
    private String title;
    private String time;
    private String nickname;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getNickname() {
        return nickname;
    }
}
