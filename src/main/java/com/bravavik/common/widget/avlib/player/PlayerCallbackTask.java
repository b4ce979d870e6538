/*
 * Runnable that later calls VideoPlayer.onSetDefaultImageTask with the player and string captured
 * at construction. The only constructor sets kind 1, and default falls into that case.
 */
package com.bravavik.common.widget.avlib.player;

public final class PlayerCallbackTask
  implements Runnable
{
  private final int kind;
  private final Object second;
  private final Object first;
  
  public PlayerCallbackTask(VideoPlayer paramVideoPlayer, String paramString)
  {
    this.kind = 1;
    this.first = paramVideoPlayer;
    this.second = paramString;
  }
  
  public final void run()
  {
    switch (this.kind)
    {
    default: 
    case 1: 
      VideoPlayer.onSetDefaultImageTask((VideoPlayer)this.first, (String)this.second);
    }
  }
}
