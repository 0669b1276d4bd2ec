// Stand-in for ZEGO's push SDK (im.zego.zpns), which no registry here serves: keeps the config and
// counts registrations so a test can see them; nothing leaves the process.
package im.zego.zpns;

import android.app.Application;

import im.zego.zpns.util.ZPNsConfig;

public class ZPNsManager {

    private static final ZPNsManager INSTANCE = new ZPNsManager();
    private static ZPNsConfig pushConfig;

    private int registerCount;
    private Application application;

    private ZPNsManager() {
    }

    public static ZPNsManager getInstance() {
        return INSTANCE;
    }

    public static void setPushConfig(ZPNsConfig config) {
        pushConfig = config;
    }

    /** The config last passed to setPushConfig. */
    public static ZPNsConfig getPushConfig() {
        return pushConfig;
    }

    /**
     * No onRegistered broadcast follows, unlike the real SDK, which reports the push ID after
     * registering.
     */
    public void registerPush(Application application) {
        this.application = application;
        registerCount++;
    }

    public int getRegisterCount() {
        return registerCount;
    }

    /** The Application last passed to registerPush. */
    public Application getApplication() {
        return application;
    }
}
