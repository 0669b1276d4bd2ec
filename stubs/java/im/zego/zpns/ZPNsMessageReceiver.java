// Stand-in for ZEGO's push SDK (im.zego.zpns), which no registry here serves: the receiver base
// class. It turns the four broadcast actions below into the four callbacks.
package im.zego.zpns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.zego.zpns.entity.ZPNsMessage;
import im.zego.zpns.entity.ZPNsRegisterMessage;

/**
 * Intent actions (the manifest's intent-filter names them) and the extras each carries:
 * message actions carry {@link #EXTRA_TITLE}, {@link #EXTRA_CONTENT} and {@link #EXTRA_EXTRAS};
 * {@link #ACTION_REGISTERED} carries {@link #EXTRA_PUSH_ID}. Other actions are ignored.
 */
public abstract class ZPNsMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_THROUGH_MESSAGE = "im.zego.zpns.intent.action.THROUGH_MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICKED = "im.zego.zpns.intent.action.NOTIFICATION_CLICKED";
    public static final String ACTION_NOTIFICATION_ARRIVED = "im.zego.zpns.intent.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_REGISTERED = "im.zego.zpns.intent.action.REGISTERED";

    public static final String EXTRA_TITLE = "zpns_title";
    public static final String EXTRA_CONTENT = "zpns_content";
    public static final String EXTRA_EXTRAS = "zpns_extras";
    public static final String EXTRA_PUSH_ID = "zpns_push_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        switch (action) {
            case ACTION_THROUGH_MESSAGE:
                onThroughMessageReceived(context, message(intent));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationClicked(context, message(intent));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationArrived(context, message(intent));
                break;
            case ACTION_REGISTERED:
                onRegistered(context, new ZPNsRegisterMessage(intent.getStringExtra(EXTRA_PUSH_ID)));
                break;
            default:
                break;
        }
    }

    private static ZPNsMessage message(Intent intent) {
        return new ZPNsMessage(intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_EXTRAS));
    }

    public abstract void onThroughMessageReceived(Context context, ZPNsMessage message);

    public abstract void onNotificationClicked(Context context, ZPNsMessage message);

    public abstract void onNotificationArrived(Context context, ZPNsMessage message);

    public abstract void onRegistered(Context context, ZPNsRegisterMessage message);
}
