// Stand-in for the Sohu Cyan SDK's error (com.sohu.cyan, not served by any registry).
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
}
