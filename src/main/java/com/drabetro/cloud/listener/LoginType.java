package com.drabetro.cloud.listener;

/**
 * What a sign-in was started for; LoginAccountEntity carries it back to the screen that asked.
 */
public class LoginType {
    public static final int LOGIN = 0;
    public static final int MYCOMMENT = 1;
    public static final int POA_MY_CONSULT = 2;
    public static final int QUANZI = 3;
    public static final int FEEDBACK = 4;
}
