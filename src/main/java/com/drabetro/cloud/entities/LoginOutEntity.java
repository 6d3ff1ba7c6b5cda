package com.drabetro.cloud.entities;

/**
 * Posted on EventBus after the member signs out.
 */
public class LoginOutEntity {
}
