// Stand-in for ZEGO's push SDK (im.zego.zpns), which no registry here serves: one push message.
package im.zego.zpns.entity;

public class ZPNsMessage {

    private final String title;
    private final String content;
    private final String extras;

    public ZPNsMessage(String title, String content, String extras) {
        this.title = title;
        this.content = content;
        this.extras = extras;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The payload string sent with the push. */
    public String getExtras() {
        return extras;
    }
}
