package com.drabetro.cloud.entities;

import java.util.List;

/**
 * A channel's programmes of one date.
 */
public class TvProgramListEntity {

    private List<TvProgramEntity> list;

    public List<TvProgramEntity> getList() {
        return list;
    }
}
