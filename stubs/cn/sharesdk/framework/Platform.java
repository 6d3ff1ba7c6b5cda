// Stand-in for a ShareSDK sign-in platform (cn.sharesdk, not served by any registry): never
// authorised, so there is no account to remove.
package cn.sharesdk.framework;

public class Platform {

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }
}
