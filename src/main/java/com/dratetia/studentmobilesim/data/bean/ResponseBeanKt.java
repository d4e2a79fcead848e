package com.dratetia.studentmobilesim.data.bean;

public final class ResponseBeanKt {
  public static final ClassShowBeanClarity toClarity(ClassShowBean $this$toClarity) {
    int authorizedNum = $this$toClarity.getAuthorizedNum();
    int awardNum = $this$toClarity.getAwardNum();
    int handNum = $this$toClarity.getHandNum();
    int speakNum = $this$toClarity.getSpeakNum();
    boolean cameraState = true;
    if ($this$toClarity.getCameraState() != 1) {
      cameraState = false;
    }
    boolean micState = $this$toClarity.getMikeState() == 1;
    String userId = $this$toClarity.getUserId();
    boolean micAuth = $this$toClarity.getMikeAuth() == 1;
    boolean cameraAuth = $this$toClarity.getCameraAuth() == 1;
    boolean operateAuth = $this$toClarity.getAuthorizedState() == 1;
    boolean msgAuth = $this$toClarity.getSilentState() == 0;
    return new ClassShowBeanClarity(userId, authorizedNum, awardNum, handNum, speakNum, cameraState, micState, micAuth, cameraAuth, operateAuth, msgAuth);
  }

  public static final ClassShowBean toClassShowBean(ClassShowBeanClarity $this$toClassShowBean) {
    return new ClassShowBean($this$toClassShowBean.getAuthorizedNum(), $this$toClassShowBean.getAwardNum(), $this$toClassShowBean.getCameraState() ? 1 : 0, $this$toClassShowBean.getHandNum(), $this$toClassShowBean.getMicState() ? 1 : 0, $this$toClassShowBean.getUserId(), $this$toClassShowBean.getMicAuth() ? 1 : 0, $this$toClassShowBean.getCameraAuth() ? 1 : 0, $this$toClassShowBean.getOperateAuth() ? 1 : 0, $this$toClassShowBean.getMsgAuth() ? 0 : 1, $this$toClassShowBean.getSpeakNum());
  }
}
