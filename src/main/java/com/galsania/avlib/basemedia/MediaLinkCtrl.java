/*
 * Singleton wrapper over MediaControl's link calls that can also link a queue of device ids one at
 * a time. getLinkListDevice appends an id and starts linking the head. Each head's callback drops
 * it and links the next. destroyLink removes an id and restarts the queue when that id was the
 * head. The last token used by the queue is kept and reused after a destroy.
 */
package com.galsania.avlib.basemedia;

import android.text.TextUtils;

import java.util.LinkedList;

import app.json.AvLogger;

import device.model.LinkInfo;

import player.FetchCallback;

public class MediaLinkCtrl {

  private static final String TAG = "LinkCtrl";

  private static MediaLinkCtrl linkCtrl = new MediaLinkCtrl();

  private MediaLinkCtrl() {
  }

  public static MediaLinkCtrl getInstance() {
    return linkCtrl;
  }

  /**
   * Pending ids in order, with the head being linked now. The contains check in getLinkListDevice
   * keeps duplicates out.
   */
  private LinkedList<String> bindLinkedList = new LinkedList<>();
  private String linkToken;

  /**
   * With first set, the head stays in place. After each result the head is dropped, and the
   * exception from an empty list is ignored. The next device is linked only when the previous
   * callback fires or the head is destroyed.
   */
  private void getLinkListDeviceNext(final String token, boolean first) {
    // Kept so destroyLink can continue the queue with the same token.
    linkToken = token;
    try {
      if (!first) {
        bindLinkedList.removeFirst();
      }
    } catch (Exception e) {
    }
    if (bindLinkedList.size() > 0) {
      linkDevice(token, bindLinkedList.getFirst(), false, new FetchCallback<LinkInfo>() {
        @Override
        public void fail(long code, String deviceId) {
          getLinkListDeviceNext(token, false);
        }

        @Override
        public void success(LinkInfo item) {
          getLinkListDeviceNext(token, false);
        }
      });
    }
  }

  public void destroyLink(String deviceID) {
    // Checked before removal because removing the head changes what peekFirst returns.
    boolean linking = TextUtils.equals(deviceID, bindLinkedList.peekFirst());
    if (bindLinkedList.contains(deviceID)) {
      bindLinkedList.remove(deviceID);
    }
    MediaControl.getInstance().destroyLink(deviceID);
    // The destroyed head's link is dropped with its callback, so the next queued id is linked here.
    if (linking) {
      getLinkListDeviceNext(linkToken, true);
    }
  }

  public void getLinkDevice(String token, String deviceID) {
    getLinkDevice(token, deviceID, null);
  }

  public void getLinkListDevice(String token, String deviceID) {
    // Every new id also re-requests the current head with cover false. For a head still pending,
    // getLinkHandler only swaps in the new callback, so the queue still advances once per head.
    if (!bindLinkedList.contains(deviceID)) {
      bindLinkedList.add(deviceID);
      getLinkListDeviceNext(token, true);
    }
  }

  public void linkDevice(String token, String deviceID, FetchCallback<LinkInfo> listener) {
    // Defaults cover to true, while the getLinkDevice overloads default it to false.
    linkDevice(token, deviceID, true, listener);
  }

  public void getLinkDevice(String token, String deviceID, boolean cover) {
    linkDevice(token, deviceID, cover, null);
  }

  public void linkDevice(
      String token, String deviceID, boolean cover, FetchCallback<LinkInfo> listener) {
    // An empty token never reaches MediaControl. The listener gets fail(-1) with the message in
    // the device id slot, and a null listener means nothing happens.
    if (!TextUtils.isEmpty(token)) {
      AvLogger.debug(
          String.format(
              "%s: %s", TAG, "deviceid: " + deviceID + "  token: " + token));
      MediaControl.getInstance().getLinkHandler(deviceID, token, cover, listener);
    } else if (listener != null) {
      listener.fail(-1, "authToken is empty");
    }
  }

  public void getLinkDevice(
      String token, String deviceID, FetchCallback<LinkInfo> listener) {
    linkDevice(token, deviceID, false, listener);
  }

  public void getLinkDevice(
      String token, String deviceID,
      boolean cover, FetchCallback<LinkInfo> listener) {
    linkDevice(token, deviceID, cover, listener);
  }
}
