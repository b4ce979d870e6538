/*
 * Runnable that runs one deferred VideoPlayer step chosen by kind. Kind 0 shows the default image
 * and kind 2 runs the loading task. Every other value, including 1 and 3, calls
 * onCtrlDismissTimeout on the captured player.
 */
package com.bravavik.common.widget.avlib.player;

public final class VideoPlayerTask
  implements Runnable
{
  private final int kind;
  private final VideoPlayer player;
  
  public VideoPlayerTask(VideoPlayer paramVideoPlayer, int paramInt)
  {
    this.kind = paramInt;
    this.player = paramVideoPlayer;
  }
  
  public final void run()
  {
    switch (this.kind)
    {
    case 0: 
      VideoPlayer.onShowDefaultImageTask(this.player);
      return;
    case 1: 
      VideoPlayer.onCtrlDismissTimeout(this.player);
      return;
    case 2: 
      VideoPlayer.onLoadingTask(this.player);
      return;
    case 3: 
      VideoPlayer.onCtrlDismissTimeout(this.player);
      return;
    default: 
      VideoPlayer.onCtrlDismissTimeout(this.player);
      return;
    }
  }
}
