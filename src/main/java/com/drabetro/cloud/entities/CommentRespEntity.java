package com.drabetro.cloud.entities;

import java.util.List;

/**
 * A page of the member's comments or of the notices to the member.
 */
public class CommentRespEntity {

    public List<CommentEntity> comments;
}
