package com.drabetro.cloud.entities;

/**
 * The answer to a member request that carries no data (logout).
 */
public class BaseMemberEntity {
}
