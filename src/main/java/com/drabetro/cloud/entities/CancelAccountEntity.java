package com.drabetro.cloud.entities;

/**
 * Posted on EventBus after the member's account is cancelled.
 */
public class CancelAccountEntity {
}
