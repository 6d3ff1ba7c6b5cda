// Stand-in for the ShareSDK sign-in and share library (cn.sharesdk, not served by any registry):
// no platform is ever authorised here, so the list of platforms is empty.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform[] getPlatformList() {
        return new Platform[0];
    }
}
