// Stand-in for ZEGO's push SDK (im.zego.zpns), which no registry here serves: the push config.
package im.zego.zpns.util;

public class ZPNsConfig {

    private boolean fcmPushEnabled;

    public void enableFCMPush() {
        fcmPushEnabled = true;
    }

    public boolean isFCMPushEnabled() {
        return fcmPushEnabled;
    }
}
