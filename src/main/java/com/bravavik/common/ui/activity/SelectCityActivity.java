/*
 * Presents a city picker built from a bundled JSON asset and the user's three most recent picks,
 * with a letter side bar for jumping through the list. initView reads the intent extras and loads
 * the recent ids and names from private preferences. loadCityList assembles title rows, the recent
 * and hot groups and the pinyin-sorted cities, then hands the result to runOnUiThread. A pick
 * updates the recent lists in memory, which onPause writes back. The pick is then returned to the
 * caller, broadcast as a city change, or uploaded as a city code to the device passed in.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device3.CityItem;
import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import pinyin.PinyinUtils;
import timer.CountdownTimer;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.adapter.CityAdapter;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.SideBar;
import com.prideria.yuankeshi.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * @Title SelectCityActivity.java
 * @Description 选择所在地区
 */
public class SelectCityActivity extends BaseActivity implements CityAdapter.OnCitySelectListener {

    public static final int RESERVED = 0;
    private static final String TAG = SelectCityActivity.class.getName();
    /**
     * Shown in the "selected city" line; a missing extra shows as an empty name.
     */
    private String selectedCity;//显示当前城市
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private CityAdapter adapter;
    private SideBar sideBar;//字母列表
    private TextView dialogText;
    /**
     * Obtained once in initView and reused by every onPause.
     */
    private SharedPreferences.Editor editor;
    /**
     * Holds three ids after initView, matched by index with historyNames. The last index is the
     * newest pick, and id "0" marks an empty slot.
     */
    private List<String> historyIds;
    private List<String> historyNames;
    private int operaType;
    private DeviceBean device;

    @Override
    protected int setContentById() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initView() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        //操作类型，为3时将所选城市返回给上一界面
        operaType = getIntent().getIntExtra("opera_type", 0);
        selectedCity = getIntent().getStringExtra("sel_city");

        viewUtils.setOnClickListener(R.id.nav_LeftFirst, this);
        viewUtils.setOnClickListener(R.id.nav_search, this);

        sideBar = findViewById(R.id.sidebar);
        dialogText = findViewById(R.id.tv_dialog);
        sideBar.setTvDialog(dialogText);

        viewUtils.setText(R.id.tv_sel_city, getString(R.string.family_selected_city, TextUtils.isEmpty(selectedCity) ? "" : selectedCity));
        //加载历史选择城市
        SharedPreferences historyCities = getSharedPreferences("history_cities", Context.MODE_PRIVATE); //私有数据
        historyIds = new ArrayList<>();
        // A missing key defaults to id "0", which loadCityList skips when it builds the recent
        // group.
        historyIds.add(historyCities.getString("historyCityId1", "0"));
        historyIds.add(historyCities.getString("historyCityId2", "0"));
        historyIds.add(historyCities.getString("historyCityId3", "0"));
        historyNames = new ArrayList<>();
        historyNames.add(historyCities.getString("historyCity1", ""));
        historyNames.add(historyCities.getString("historyCity2", ""));
        historyNames.add(historyCities.getString("historyCity3", ""));
        editor = historyCities.edit();//获取编辑器
    }

    @Override
    protected void initData() {
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CityAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // 加载城市列表
        CountdownTimer.post(new ActivityDispatchRunnable(this));
        sideBar.setOnTouchLetterChangeListener(new ActivityCallback(this));
        // Uses request code 1, which onRequestPermissionsResult checks for.
        isPermissionGranted(1, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * 显示城市列表
     */
    public static void showCityList(SelectCityActivity activity, ArrayList list) {
        // Replaces all adapter data with the assembled items, then stops CountdownTimer, which
        // initData used to post the loading work.
        activity.adapter.setNewData(list);
        CountdownTimer.stop();
    }

    /**
     * 加载城市列表
     */
    public static void loadCityList(SelectCityActivity activity) {
        // Item types follow the first constructor argument: 1 for every title and letter header, 2
        // for recent entries, and 4 for the containers that hold the recent and hot cities as
        // children.
        try {
            ArrayList<CityItem> cityItems = new ArrayList<>();
            // 定位城市
            CityItem currentLocation = new CityItem(1, activity.getString(R.string.family_location_city));
            cityItems.add(currentLocation);
            // 历史选择城市
            if (!activity.historyIds.isEmpty() && !activity.historyNames.isEmpty() && activity.historyIds.size() == activity.historyNames.size()) {
                CityItem location = new CityItem(4);
                ArrayList<CityItem> histroyCities = new ArrayList<>();
                // Walks from the end, so the newest pick, which onCitySelect appends last, is
                // listed first.
                for (int i = (activity.historyIds.size() - 1); i >= 0; i--) {
                    if (!activity.historyIds.get(i).equals("0")) {
                        CityItem item = new CityItem(2, Integer.parseInt(activity.historyIds.get(i)), activity.historyNames.get(i));
                        histroyCities.add(item);
                    }
                }
                location.setChildren(histroyCities);
                cityItems.add(location);
            }
            // 热门城市
            CityItem hotCity = new CityItem(1, activity.getString(R.string.family_hot_city));
            cityItems.add(hotCity);
            String cities = "";
            try {
                InputStream is = activity.getAssets().open("city.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                cities = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Any JSONException in this method lands in the outer catch, which only prints it, so
            // nothing is posted to the UI.
            HashMap<String, Object> citys = JsonUtils.jsonToMap(cities);
            ArrayList<CityItem> listBeanFromResult = ResultUtils.getListBeanFromResult(citys, "hot", CityItem.class);
            CityItem cityItem = new CityItem(4);
            cityItem.setChildren(listBeanFromResult);
            cityItems.add(cityItem);
            ArrayList<CityItem> list = ResultUtils.getListBeanFromResult(citys, "city", CityItem.class);
            // If the "city" array is empty, nothing is posted, so the location, recent and hot
            // rows are not shown either.
            if (!list.isEmpty()) {
                // 拼音
                for (CityItem item : list) {
                    // The stored pinyin drives both the sort order and the header letters below.
                    String pinYin = PinyinUtils.toPinyin(item.getName(), "");
                    item.setPinyin(pinYin);
                }
                // 排序
                Collections.sort(list, new SelectCityComparator(activity));
                // 添加头部
                for (int i = 0; i < list.size(); i++) {
                    // Headers are placed by looking one item ahead. The first item gets its own
                    // header, and any item whose next neighbour starts with a different letter is
                    // followed by that neighbour's header. For a, b, b the output is A, a, B, b,
                    // b. Item 0 emits A, a and then B, because the next item starts with b. Item 1
                    // emits only b, since item 2 has the same initial. The last item is added
                    // without looking ahead.
                    char letter = list.get(i).getPinyin().charAt(0);
                    if (i == 0) {
                        CityItem letterHeader = new CityItem(1, String.valueOf(letter).toUpperCase());
                        cityItems.add(letterHeader);
                        cityItems.add(list.get(i));
                        // The second item's initial may differ already (a, b, b): it starts its own group.
                        if (list.size() > 1 && letter != list.get(1).getPinyin().charAt(0)) {
                            cityItems.add(new CityItem(1, String.valueOf(list.get(1).getPinyin().charAt(0)).toUpperCase()));
                        }
                    } else {
                        if (i < list.size() - 1) {
                            cityItems.add(list.get(i));
                            char preLetter = list.get(i + 1).getPinyin().charAt(0);
                            if (letter != preLetter) {
                                CityItem letterHeader = new CityItem(1, String.valueOf(preLetter).toUpperCase());
                                cityItems.add(letterHeader);
                            }
                        } else {
                            cityItems.add(list.get(i));
                        }
                    }
                }
                // cityItems is handed, together with the activity, to a runnable that runs on the
                // UI thread.
                activity.runOnUiThread(new ActivityDataDispatchRunnable(activity, cityItems));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 滚动到指定字母区域
     */
    public static void scrollToLetter(SelectCityActivity activity, String letter) {
        // Needs an exact match between the touched letter and a letter header's name. The first
        // match is scrolled to the top; no match leaves the position unchanged.
        List<CityItem> data = activity.adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            String pinyin = data.get(i).getName();
            if (letter.equals(pinyin)) {
                activity.layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nav_LeftFirst) {
            // Back returns RESULT_OK with no data, so a caller using opera_type 3 gets no area_id
            // or city_name extras this way.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (id == R.id.nav_search) {
            Intent intent = new Intent(this, SearchCityActivity.class);
            // The device is forwarded so the search screen chooses between broadcast and upload
            // the same way. opera_type is not forwarded.
            intent.putExtra("intent_bean", device);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        // All three slots are written on every pause, so picks from this session persist, and
        // apply() saves them asynchronously. Each list must still hold at least three entries
        // here, or get(2) throws.
        super.onPause();
        editor.putString("historyCityId1", historyIds.get(0));
        editor.putString("historyCityId2", historyIds.get(1));
        editor.putString("historyCityId3", historyIds.get(2));
        editor.putString("historyCity1", historyNames.get(0));
        editor.putString("historyCity2", historyNames.get(1));
        editor.putString("historyCity3", historyNames.get(2));
        editor.apply();
    }

    public void onCitySelect(CityItem data) {
        // 1.写入历史
        if (!historyIds.contains(String.valueOf(data.getId()))) {
            // A new city evicts the oldest entry at index 0, and a repeated city is removed from
            // its current place. The pick is then appended as the newest. For ids 5, 7, 9, picking
            // 7 gives 5, 9, 7, and picking 3 gives 7, 9, 3.
            historyIds.remove(0);
            historyNames.remove(0);
        } else {
            // remove with a String argument removes by value, not by index.
            historyIds.remove(String.valueOf(data.getId()));
            historyNames.remove(data.getName());
        }
        historyIds.add(String.valueOf(data.getId()));
        historyNames.add(data.getName());
        // 2.返回所选城市或发送给设备
        int areaId;
        String cityName;
        if (operaType == 3) {
            Intent intent = new Intent();
            intent.putExtra("area_id", data.getId());
            intent.putExtra("city_name", data.getName());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (device == null) {  //未传入设备时
            areaId = data.getId();
            cityName = data.getName();
            NetEntity entity = new NetEntity("change_city");
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", areaId);
            params.put("name", cityName);
            entity.setResultMap(params);
            // Uses the same change_city keys as SearchCityActivity; the screen closes right after
            // sending.
            BaseContext.instance.sendBroadcast(entity);  //发送更改城市广播
            finish();
        } else {
            cityName = data.getName();
            areaId = data.getId();
            showLoadingDialog();
            String s;
            // New-proxy devices get the city code as a string inside a map, and all other devices
            // get the int id as a simple field value.
            if (DeviceType.usNewProxy(device.getDeviceType())) {
                s = CommandBuilder.buildMapFromArrays(new String[]{"city_code"}, String.valueOf(areaId));
            } else {
                s = CommandBuilder.setSimpleFieldValue("city_code", areaId);
            }
            // cityName is handed to the callback with the request; this branch does not finish the
            // screen.
            DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(), s, new DelayedSwitchCallback(this, cityName)); //发送给设备
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            for (int granted : grantResults) {
            }
        }
    }
}
