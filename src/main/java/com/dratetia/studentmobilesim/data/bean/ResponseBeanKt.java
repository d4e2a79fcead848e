/*
 * Converts between ClassShowBean, which holds camera, mike and permission flags as ints, and
 * ClassShowBeanClarity, which holds them as booleans. The userId and the four counters are copied
 * across unchanged.
 */
package com.dratetia.studentmobilesim.data.bean;

public final class ResponseBeanKt {
  public static final ClassShowBeanClarity toClarity(ClassShowBean show) {
    int authorizedNum = show.getAuthorizedNum();
    int awardNum = show.getAwardNum();
    int handNum = show.getHandNum();
    int speakNum = show.getSpeakNum();
    boolean cameraState = true;
    // Only the value 1 turns a flag on, so 0, 2 and -1 all become false. A round trip therefore
    // turns a stored 2 into 0.
    if (show.getCameraState() != 1) {
      cameraState = false;
    }
    boolean micState = show.getMikeState() == 1;
    String userId = show.getUserId();
    boolean micAuth = show.getMikeAuth() == 1;
    boolean cameraAuth = show.getCameraAuth() == 1;
    boolean operateAuth = show.getAuthorizedState() == 1;
    // This flag is inverted: a silentState of 0 means messaging is allowed.
    boolean msgAuth = show.getSilentState() == 0;
    return new ClassShowBeanClarity(userId, authorizedNum, awardNum, handNum, speakNum, cameraState, micState, micAuth, cameraAuth, operateAuth, msgAuth);
  }

  public static final ClassShowBean toClassShowBean(ClassShowBeanClarity clarity) {
    // The argument order differs from the Clarity constructor. Booleans map back to 1 or 0, except
    // msgAuth, which maps true to 0 to keep the inversion.
    return new ClassShowBean(clarity.getAuthorizedNum(), clarity.getAwardNum(), clarity.getCameraState() ? 1 : 0, clarity.getHandNum(), clarity.getMicState() ? 1 : 0, clarity.getUserId(), clarity.getMicAuth() ? 1 : 0, clarity.getCameraAuth() ? 1 : 0, clarity.getOperateAuth() ? 1 : 0, clarity.getMsgAuth() ? 0 : 1, clarity.getSpeakNum());
  }
}
