/*
 * Inflates a fixed layout holding four NVRItemPlayer views and tracks which one is selected. The
 * first player starts selected with its border shown. Each click hides every border and shows it
 * again on the player whose id matches the clicked view, which then becomes the player
 * getCurrentPlayer returns.
 */
package com.bravavik.common.widget.avlib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.prideria.yuankeshi.R;

public class NVRFourPlayerLayout extends RelativeLayout implements View.OnClickListener {
    private final NVRItemPlayer[] videoPlayers = new NVRItemPlayer[4];
    private NVRItemPlayer currentPlayer;

    public NVRFourPlayerLayout(Context context) {
        super(context);
        init(context);
    }

    public NVRFourPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NVRFourPlayerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        // The four players are looked up by id in layout_nvr_player, and this layout registers
        // itself as their click listener.
        ViewHolder viewHolder = ViewHolder.get(context, R.layout.layout_nvr_player, this);

        videoPlayers[0] = viewHolder.getView(R.id.NVR_Player1);
        videoPlayers[1] = viewHolder.getView(R.id.NVR_Player2);
        videoPlayers[2] = viewHolder.getView(R.id.NVR_Player3);
        videoPlayers[3] = viewHolder.getView(R.id.NVR_Player4);
        for (NVRItemPlayer player : videoPlayers) {
            player.setOnClickListener(this);
        }
        currentPlayer = videoPlayers[0];
        currentPlayer.showBorder();
    }

    public NVRItemPlayer getCurrentPlayer(){
        return currentPlayer;
    }

    @Override
    public void onClick(View v) {
        // Borders are cleared on all four before the match, so only the clicked player keeps one;
        // the selection changes only when an id matches.
        for (NVRItemPlayer player : videoPlayers) {
            player.hideBorder();
            if (player.getId() == v.getId()) {
                currentPlayer = player;
                player.showBorder();
            }
        }
    }
}
