/*
 * Turns the reply to a device query into page state, with the mode chosen by NetReturnHandler.
 * Mode 0 is used for the countdown-task query and walks the reply's "countdown_list". Any other
 * mode is used for the light-switch query and sets navigation button 3 from "light_switch". In
 * both modes a non-SUCCESS result is dropped here without a toast or other feedback.
 */
package app.devicecontrol;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class CountdownResultHandler implements Cfg.OperationResult {
    public final DeviceInfoPresenter presenter;
    public final NetEntity entity;
    /**
     * 0 selects countdown-list parsing; every other value selects the light-switch reading.
     */
    public final int mode;

    public CountdownResultHandler(DeviceInfoPresenter presenter, NetEntity entity, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.entity = entity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        switch (mode) {
            case 0: {
                NetEntity entity = this.entity;
                Objects.requireNonNull(this.presenter);
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // An empty list skips the loop, so a successful reply with no tasks changes
                    // nothing.
                    ArrayList listFromResult = ResultUtils.getListFromResult(entity.getResultMap(), "countdown_list");
                    if (!listFromResult.isEmpty()) {
                        Iterator it = listFromResult.iterator();
                        while (it.hasNext()) {
                            Map map = (Map) it.next();
                            String todoKey = null;
                            for (Map.Entry entry : ResultUtils.getMapFromResult(map, "todo").entrySet()) {
                                todoKey = (String) entry.getKey();
                            }
                            String stringFromResult = ResultUtils.getStringFromResult(map, "t_time");
                            String stringFromResult2 = ResultUtils.getStringFromResult(map, "countdown");
                            // A task is considered only when both "t_time" and "countdown" are
                            // non-empty strings.
                            if (!StringUtils.isEmpty(stringFromResult) && !StringUtils.isEmpty(stringFromResult2)) {
                                if ("disinfection".equals(todoKey)) {
                                    Integer.parseInt(stringFromResult);
                                    Integer.parseInt(stringFromResult2);
                                    throw null;
                                } else if ("wind_dry".equals(todoKey)) {
                                    Integer.parseInt(stringFromResult);
                                    Integer.parseInt(stringFromResult2);
                                    throw null;
                                } else if ("hot_dry".equals(todoKey)) {
                                    Integer.parseInt(stringFromResult);
                                    Integer.parseInt(stringFromResult2);
                                    throw null;
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                DeviceInfoPresenter presenter = this.presenter;
                NetEntity entity = this.entity;
                Objects.requireNonNull(presenter);
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // Index 3 is the same button onMotorCommand toggles for "light_switch". Only
                    // the exact string "1" checks it; "0", any other text or a null lookup
                    // unchecks it.
                    presenter.navView.setBtnCheck(3, "1".equals(ResultUtils.getStringFromResult(entity.getResultMap(), "light_switch")));
                }
                return;
            }
        }
    }
}
