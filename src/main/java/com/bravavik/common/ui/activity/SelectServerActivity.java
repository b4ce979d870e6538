/*
 * Lets the user pick a server region from a list fetched from the server and saves the chosen
 * server's settings. initData requests the list and sets up the click handling, and
 * handleServerListResult flattens the response into one row per country, each carrying its parent
 * server's fields under "server_" keys. A row click either saves at once or first asks for
 * confirmation in a dialog. saveSelectedServer copies the chosen row into the static fields of
 * ApiClient and ServerConfig and into shared preferences, resets the media layer, schedules a
 * delayed task and closes the page with RESULT_OK.
 */
package com.bravavik.common.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.SharedPreferUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.SideBar;
import com.prideria.yuankeshi.R;
import com.galsania.avlib.basemedia.MediaControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.adapter.CountryListAdapter;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.util.ServerConfig;
import dialog.ConfirmDialog;

/**
 * 选择服务器页面.
 */
public class SelectServerActivity extends BaseActivity {
    private final String tag = SelectServerActivity.class.getName();
    private Context context;
    private SideBar sideBar;
	private ListView listView;
    /**
     * Index of the clicked row in serverList; it stays -1 until onItemClick sets it, so
     * saveSelectedServer may only run after a click.
     */
    private int selectedPosition = -1;
    /**
     * One entry per country, not per server; the list positions match the ListView positions
     * because the same list backs the adapter.
     */
    private final List<Map<String, Object>> serverList = new ArrayList<>();
    private ConfirmDialog changeServerDialog;
    public static final int defaultIndex = 0;

    /**
     * 处理获取服务器列表结果.
     */
    public static void handleServerListResult(SelectServerActivity act, NetEntity entity, Cfg.OperationResultType status){
        // The loading dialog is dismissed for both outcomes before the status is checked.
        act.dismissLoadingDialog();
        if (status == Cfg.OperationResultType.SUCCESS){
            List<Map<String, Object>> serverList = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            // With no servers, only the empty view is shown; any earlier rows and adapter stay as
            // they were.
            if (serverList.size() == 0){
                act.viewUtils.setVisible(R.id.tv_empty, true);
            } else {
                // The old rows are cleared only when the response has servers, so a second result
                // replaces rather than appends.
                act.serverList.clear();
                for (int index = 0; index < serverList.size(); index++){
                    List<Map<String, Object>> countries = ResultUtils.getListFromResult(serverList.get(index), "countries");
                    // A server with no countries adds no rows. If every server is like this, the
                    // list ends up empty and an empty adapter is set without showing tv_empty.
                    if (countries.size() == 0){
                        continue;
                    }
                    String addr = ResultUtils.getStringFromResult(serverList.get(index), "addr");
                    int country = ResultUtils.getIntFromResult(serverList.get(index), "country");
                    // All connection settings except addr and country are read from the server's
                    // nested "app" map.
                    Map<String,Object> app = ResultUtils.getMapFromResult(serverList.get(index), "app");
                    String appId = ResultUtils.getStringFromResult(app,"appid");
                    String auth_url = ResultUtils.getStringFromResult(app,"auth_url");
                    String iot_url = ResultUtils.getStringFromResult(app,"iot_url");
                    String sound_appid = ResultUtils.getStringFromResult(app,"sound_appid");
                    String video_server = ResultUtils.getStringFromResult(app,"wmq_server");
                    String video_ret_server = ResultUtils.getStringFromResult(app,"turn_server");
                    String video_port = ResultUtils.getStringFromResult(app,"wmq_port");
                    String video_ret_port = ResultUtils.getStringFromResult(app,"turn_port");
                    for (int indexCountry = 0; indexCountry < countries.size(); indexCountry++){
                        // The server fields are written into the country maps returned by
                        // getListFromResult and then added directly, so each row keeps its own
                        // country keys such as server_id and the names.
                        Map<String, Object> newMap = countries.get(indexCountry);
                        newMap.put("server_address", addr);
                        newMap.put("server_country", country);
                        newMap.put("server_appid", appId);
                        newMap.put("server_sound_appid", sound_appid);
                        newMap.put("server_auth_url", auth_url);
                        newMap.put("server_iot_url", iot_url);
                        newMap.put("server_video_server", video_server);
                        newMap.put("server_video_ret_server", video_ret_server);
                        newMap.put("server_video_port", video_port);
                        newMap.put("server_video_ret_port", video_ret_port);
                        act.serverList.add(newMap);
                    }
                }
                CountryListAdapter adapter = new CountryListAdapter(act.serverList,act.context);
                act.listView.setAdapter(adapter);
            }
        } else {
            act.showToast(status.getMessage());
        }
    }

    /**
     * 保存选择的服务器.
     */
    static void saveSelectedServer(SelectServerActivity self){
        SharedPreferUtils shared = SharedPreferUtils.getInstanse(self.context);
        // Each value is set in memory for the running app and also written to shared preferences.
        // The in-memory field and the stored key often differ in name, for example
        // "server_country" becomes remindIndex and is stored as "is_china_server".
        ApiClient.host = ResultUtils.getStringFromResult(self.serverList.get(self.selectedPosition), "server_address");
        shared.putString2("host_address", ApiClient.host);
        ServerConfig.remindIndex = ResultUtils.getIntFromResult(self.serverList.get(self.selectedPosition), "server_country");
        shared.putInt2("is_china_server", ServerConfig.remindIndex);
        ServerConfig.appKey = ResultUtils.getStringFromResult(self.serverList.get(self.selectedPosition), "server_appid");
        shared.putString2("app_id", ServerConfig.appKey);
        ServerConfig.productKey = ResultUtils.getStringFromResult(self.serverList.get(self.selectedPosition), "server_sound_appid");
        shared.putString2("sound_app_id", ServerConfig.productKey);
        ServerConfig.authUrl = ResultUtils.getStringFromResult(self.serverList.get(self.selectedPosition), "server_auth_url");
        shared.putString2("video_auth_url", ServerConfig.authUrl);
        try {
            int suffixIndex = ServerConfig.authUrl.indexOf("/",10);
            ServerConfig.serverUrl = ServerConfig.authUrl.substring(0,suffixIndex);
        }catch (Exception e){
            ServerConfig.serverUrl = ResultUtils.getStringFromResult(self.serverList.get(self.selectedPosition), "server_iot_url");
        }
        shared.putString2("iot_url",ServerConfig.serverUrl);
        ServerConfig.mqttHost = ResultUtils.getStringFromResult(self.serverList.get(self.selectedPosition), "server_video_server");
        shared.putString2("video_server", ServerConfig.mqttHost);
        ServerConfig.turnHost = ResultUtils.getStringFromResult(self.serverList.get(self.selectedPosition), "server_video_ret_server");
        shared.putString2("video_ret_server", ServerConfig.turnHost);
        ServerConfig.mqttPort = ResultUtils.getIntFromResult(self.serverList.get(self.selectedPosition), "server_video_port");
        // The ports are read as ints but stored as strings.
        shared.putString2("video_port", ""+ServerConfig.mqttPort);
        ServerConfig.turnPort = ResultUtils.getIntFromResult(self.serverList.get(self.selectedPosition), "server_video_ret_port");
        shared.putString2("video_ret_port", ""+ServerConfig.turnPort);

        // 设置区域代码和区域名称.
        ApiClient.regionCode = ResultUtils.getStringFromResult(self.serverList.get(self.selectedPosition),"server_id");
        shared.putString2("country_key",ApiClient.regionCode );

        ApiClient.countryName = ResultUtils.getStringFromResult(self.serverList.get(self.selectedPosition),"name_en");
        shared.putString2("host_name_en",ApiClient.countryName );
        ApiClient.regionName = ResultUtils.getStringFromResult(self.serverList.get(self.selectedPosition),"name_cn");
        shared.putString2("host_name_cn",ApiClient.regionName );

        // 切换服务器时重置MediaControl
        MediaControl.getInstance().unInitialize();
        // 延时执行
        new Handler().postDelayed(ActivityTask.SELECT_SERVER_TASK,1000);
        self.setResult(RESULT_OK);
        self.finish();
    }


    @Override
    protected int setContentById() {
        return R.layout.activity_select_country;
    }

    @Override
    protected void initView() {
        this.context = this;
        CommonNavBar navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0,getString(R.string.app_select_country_area));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
        sideBar = findViewById(R.id.sidebar);
        listView = findViewById(R.id.lv_main);
        TextView word = findViewById(R.id.tv_dialog);
        sideBar.setTvDialog(word);
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        ApiClient apiClient = DeviceApi.getInstance();
        // The response arrives through ActivityNetDispatchListener. The request tag is the class
        // name.
        apiClient.requestGet(tag, apiClient.serverListUrl, new HashMap<String,Object>(), new ActivityNetDispatchListener(this));


        // The dialog is built once and reused for every row click; only the RIGHT button saves,
        // and any other button just closes it.
        changeServerDialog = new ConfirmDialog(this, "", getString(R.string.login_hint_change_server), getString(R.string.global_cancel), "", getString(R.string.login_change_server_confirm), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onButtonClick(ConfirmDialog.DialogButton dialogButton) {
                if (dialogButton == ConfirmDialog.DialogButton.RIGHT){
                    saveSelectedServer(SelectServerActivity.this);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id){
                selectedPosition = position;
                // Picking a row whose appid matches the one in use saves without asking, since it
                // stays on the same server's app settings. A different appid needs the user to
                // confirm first.
                if (ServerConfig.appKey.equals(ResultUtils.getStringFromResult(serverList.get(selectedPosition), "server_appid"))){
                    saveSelectedServer(SelectServerActivity.this);
                } else {
                    changeServerDialog.show();
                }
			}
		});


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed when the page stops so it does not stay on screen over a page
        // that is no longer visible.
        if (changeServerDialog != null && changeServerDialog.isShowing()){
            changeServerDialog.dismiss();
        }
    }

}
