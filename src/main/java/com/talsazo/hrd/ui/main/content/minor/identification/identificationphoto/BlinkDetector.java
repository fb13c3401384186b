/*
 * Counts blinks from a stream of eye openness ratios using a three-state machine. All state is
 * static behind the single INSTANCE, so every caller shares one count, one ratio history and one
 * listener. The listener hears onBlinkStarted from notifyListenerStart and onBlinkDetected on each
 * blink.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto;

import java.util.LinkedList;

import kotlin.collections.CollectionsKt;
import logging.Logger;

/**
 * Listener phát hiện và thông báo trạng thái chớp mắt.
 */
public final class BlinkDetector {
  private static LivenessListener listener = null;
  public static final BlinkDetector INSTANCE = new BlinkDetector();
  private static int blinkCount = 0;
  private static int state = 0;

  private static LinkedList<Float> ratios = new LinkedList<>();

  private BlinkDetector() {
  }

  public void clear() {
    ratios.clear();
  }

  public final String getEarDistances() {
    return CollectionsKt.joinToString(ratios, ",", "", "", -1, "...", null);
  }

  public void notifyListenerStart() {
    if (listener != null)
      listener.onBlinkStarted();
  }

  public void detectBlink(float blendShowRatio) {
    Logger.INSTANCE.debug("/api/-state" + (state));
    ratios.add(blendShowRatio);
    double ratioOpen = 0.8146;
    double ratioClose = 0.04;
    // Example: 0.9 moves state 0 to 1, 0.03 moves 1 to 2, and 0.9 then returns to 0, counts a
    // blink, empties ratios and notifies the listener. Values from 0.04 to 0.8146 never change the
    // state.
    switch (state) {
      case 0: //open state
        if (blendShowRatio > 0.8146)
          state = 1;
        break;
      case 1: // toClose
        if (blendShowRatio < ratioClose)
          state = 2;
        break;
      case 2: // close
        if (blendShowRatio > ratioOpen) {
          state = 0;
          blinkCount++;
          clear();
          if (listener != null)
            listener.onBlinkDetected();
        }
        break;
    }
  }

  public void setListener(LivenessListener livenessListener) {
    listener = livenessListener;
  }

  public interface LivenessListener {
    void onBlinkDetected();

    void onBlinkStarted();
  }
}
