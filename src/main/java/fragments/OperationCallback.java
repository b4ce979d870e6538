/*
 * Holds one reply and the fragment it belongs to, and forwards both to MineFragment when the
 * result type arrives. Action 0 goes to updateProfile, and any other value goes to
 * openBrowserWithToken.
 */
package fragments;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class OperationCallback implements Cfg.OperationResult {


    public final MineFragment fragment;

    public final NetEntity entity;
    public final int action;

    @Override
    final public void onResult(Cfg.OperationResultType type) {
        switch (action) {
            case 0:{
                MineFragment.updateProfile(fragment, entity, type);
            }break;
            default:{
                MineFragment.openBrowserWithToken(fragment, entity, type);
            }
        }
    }

    public OperationCallback(MineFragment fragment, NetEntity data, int action){
        this.action = action;
        this.fragment = fragment;
        this.entity = data;
    }
}
