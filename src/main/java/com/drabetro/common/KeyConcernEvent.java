package com.drabetro.common;

/**
 * Posted on EventBus when the member's followed accounts change, so the platform pages reload.
 */
public class KeyConcernEvent {
}
