/*
 * Runnable that defers one player action, chosen by the constructor used: a BaseVideoPlayer gets
 * showLoadViewOnMain and a PureVideoPlayer gets requestLinkNow. The kind set there always matches
 * the cast done in run.
 */
package com.bravavik.common.widget.avlib.player;

public final class ObjectTask
  implements Runnable
{
  private final int kind;
  private final Object target;
  
  public ObjectTask(BaseVideoPlayer paramBaseVideoPlayer)
  {
    this.kind = 1;
    this.target = paramBaseVideoPlayer;
  }
  
  public ObjectTask(PureVideoPlayer paramPureVideoPlayer)
  {
    this.kind = 2;
    this.target = paramPureVideoPlayer;
  }
  
  public final void run()
  {
    switch (this.kind)
    {
    case 1: 
      BaseVideoPlayer.showLoadViewOnMain((BaseVideoPlayer)this.target);
      return;
    default: 
      PureVideoPlayer.requestLinkNow((PureVideoPlayer)this.target);
      return;
    }
  }
}
