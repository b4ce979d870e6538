package app.ui.adapter;

import com.bravavik.common.ui.activity.AddTempPassActivity;
import com.norbenia.projectframe.Cfg;

import java.util.List;

/**
 * The result of adding a temporary password: hands the password, the user, the name and the
 * weekday cycle of the request to AddTempPassActivity.onPasswordAdded.
 */
public class NetCallback implements Cfg.OperationResult {
    private final AddTempPassActivity activity;
    private final String password;
    private final String userName;
    private final String name;
    private final List cycle;

    public NetCallback(AddTempPassActivity activity, String password, String userName, String name, List cycle) {
        this.activity = activity;
        this.password = password;
        this.userName = userName;
        this.name = name;
        this.cycle = cycle;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        AddTempPassActivity.onPasswordAdded(activity, password, userName, name, cycle, type);
    }
}
