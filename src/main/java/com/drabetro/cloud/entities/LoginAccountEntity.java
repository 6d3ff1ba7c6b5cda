package com.drabetro.cloud.entities;

/**
 * Posted on EventBus after a sign-in, with what the sign-in was started for (LoginType).
 */
public class LoginAccountEntity {

    public int loginType;
    public boolean isSuccess;

    public LoginAccountEntity(int loginType, boolean isSuccess) {
        this.loginType = loginType;
        this.isSuccess = isSuccess;
    }
}
