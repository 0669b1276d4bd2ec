// Stand-in for ZEGO's push SDK (im.zego.zpns), which no registry here serves: the registration result.
package im.zego.zpns.entity;

public class ZPNsRegisterMessage {

    private final String pushID;

    public ZPNsRegisterMessage(String pushID) {
        this.pushID = pushID;
    }

    /** May be null when registration gave no id. */
    public String getPushID() {
        return pushID;
    }
}
