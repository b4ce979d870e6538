/*
 * Runnable that defers one NVRPlayerLayout action on a player: kind 0 plays it through playPlayer,
 * and every other kind closes it through closePlayer.
 */
package com.bravavik.common.widget.avlib.player;

public final class NvrLayoutTask
  implements Runnable
{
  private final int kind;
  private final NVRItemPlayer player;
  
  public NvrLayoutTask(NVRItemPlayer paramNVRItemPlayer, int paramInt)
  {
    this.kind = paramInt;
    this.player = paramNVRItemPlayer;
  }
  
  public final void run()
  {
    switch (this.kind)
    {
    case 0: 
      NVRPlayerLayout.playPlayer(this.player);
      return;
    default: 
      NVRPlayerLayout.closePlayer(this.player);
      return;
    }
  }
}
