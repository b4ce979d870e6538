/*
 * A TextColorUtil.TextClick whose click event makes DeviceSonicWaveSendActivity send its sonic
 * wave, once for each click event.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.utils.TextColorUtil;

class DeviceSonicWaveClick extends TextColorUtil.TextClick {
    final DeviceSonicWaveSendActivity activity;

    DeviceSonicWaveClick(DeviceSonicWaveSendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClickEvent() {
        this.activity.sendSonicWave();
    }

}
