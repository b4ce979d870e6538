/*
 * Runnable that runs SmallVideoPlayer.handleCtrlDismiss on the captured player. The switch has
 * only a default branch, so every kind value does the same thing.
 */
package com.bravavik.common.widget.avlib.player;

public final class SmallVideoPlayerTask
  implements Runnable
{
  private final int kind;
  private final SmallVideoPlayer player;
  
  public SmallVideoPlayerTask(SmallVideoPlayer paramSmallVideoPlayer, int paramInt)
  {
    this.kind = paramInt;
    this.player = paramSmallVideoPlayer;
  }
  
  public final void run()
  {
    switch (this.kind)
    {
    default: 
      SmallVideoPlayer.handleCtrlDismiss(this.player);
      return;
    }
  }
}
