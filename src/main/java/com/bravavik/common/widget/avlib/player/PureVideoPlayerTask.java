/*
 * Runnable that hands a LinkInfo result to a PureVideoPlayer later: kind 0 routes it to
 * handleLiveSuccess, and any other kind routes it to playSuccessVideo. The player and info
 * captured at construction are passed unchanged.
 */
package com.bravavik.common.widget.avlib.player;

import device.model.LinkInfo;

public final class PureVideoPlayerTask
  implements Runnable
{
  private final int kind;
  private final LinkInfo info;
  private final PureVideoPlayer player;
  
  public PureVideoPlayerTask(PureVideoPlayer paramPureVideoPlayer, LinkInfo paramLinkInfo, int paramInt)
  {
    this.kind = paramInt;
    this.player = paramPureVideoPlayer;
    this.info = paramLinkInfo;
  }
  
  public final void run()
  {
    switch (this.kind)
    {
    case 0: 
      PureVideoPlayer.handleLiveSuccess(this.player, this.info);
      return;
    default: 
      PureVideoPlayer.playSuccessVideo(this.player, this.info);
      return;
    }
  }
}
