// Stand-in for the Sohu Cyan SDK's comment (com.sohu.cyan, not served by any registry): a plain
// class, posted on EventBus when the member has commented.
package com.sohu.cyan.android.sdk.entity;

public class Comment {
}
