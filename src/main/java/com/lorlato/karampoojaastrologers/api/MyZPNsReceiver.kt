/*
 * Subclasses the ZPNs message receiver so push events arrive here; every callback only writes a
 * debug log under one shared tag and does nothing else.
 */
package com.lorlato.karampoojaastrologers.api

import android.content.Context
import android.util.Log
import im.zego.zpns.ZPNsMessageReceiver
import im.zego.zpns.entity.ZPNsMessage
import im.zego.zpns.entity.ZPNsRegisterMessage

class MyZPNsReceiver : ZPNsMessageReceiver() {

    override fun onThroughMessageReceived(context: Context?, message: ZPNsMessage?) {
        Log.d("gfdgdgfdgd"," recieve  kar di GAyi")
    }

    override fun onNotificationClicked(context: Context?, message: ZPNsMessage?) {
        Log.d("gfdgdgfdgd","click kar di GAyi")
    }

    override fun onNotificationArrived(context: Context?, message: ZPNsMessage?) {
        Log.d("gfdgdgfdgd","AA GAyi")
    }

    override fun onRegistered(context: Context?, message: ZPNsRegisterMessage?) {
        // A null message makes the safe call yield null, which logs the text "null".
        Log.d("gfdgdgfdgd",message?.pushID.toString())
    }


}
