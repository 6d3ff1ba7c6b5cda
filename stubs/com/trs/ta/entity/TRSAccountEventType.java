// Stand-in for the TRS analytics SDK's account event types (com.trs.ta, not served by any registry).
package com.trs.ta.entity;

public enum TRSAccountEventType {
    LOGOUT, MODIFY
}
