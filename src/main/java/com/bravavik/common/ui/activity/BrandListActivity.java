/*
 * Lists infrared brands or models for one device type and lets the user narrow them by search
 * keyword or jump to an index letter. Choosing an item opens the matching infrared control screen.
 * initView reads the intent extras and wires the views; initData then registers the side bar
 * listener and calls loadBrands, whose network result is handled by a callback object. The static
 * helpers take the activity as a parameter and act on its adapter, layout manager and no-result
 * text. actionOpera decides both the title and which endpoint is queried.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.adapter.BrandAdapter;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.SideBar;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.ui.adapter.MapFactory;
import app.device3.BrandItem;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import timer.CountdownTimer;

/**
 * 搜索品牌界面
 */
public class BrandListActivity extends BaseActivity implements BrandAdapter.OnBrandSelectListener {
    public static final int TYPE_DEFAULT = 0;
    final String TAG = BrandListActivity.class.getName();
    /**
     * 2, the default when the extra is absent, means choosing a brand; any other value queries all
     * models and uses the type title.
     */
    private int actionOpera;
    private BrandAdapter adapter;
    private DeviceBean deviceBean;

    private Map<String, Object> deviceItem;
    private LinearLayoutManager layoutManager;
    private CommonNavBar navBar;

    private RecyclerView recyclerView;
    /**
     * Read by loadBrands; when it is empty, no search_name parameter is sent.
     */
    String searchKeyword = "";
    private SearchView searchView;
    private SideBar sideBar;
    private TextView tvDialog;
    private TextView tvNoSearchResult;

    /**
     * Scrolls so that the first item whose letter equals the given letter sits at the top; when
     * nothing matches, the list stays where it is.
     */
    public static void scrollToBrand(BrandListActivity bindingResult, String letter) {
        List<BrandItem> data = bindingResult.adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (letter.equals(data.get(i).getLetter())) {
                bindingResult.layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * An empty result shows the no-result text. INVISIBLE rather than GONE keeps that text's space
     * in the layout. The method also stops the shared CountdownTimer.
     */
    public static void showBrands(BrandListActivity bindingResult, ArrayList<BrandItem> arrayList) {
        bindingResult.adapter.setNewData(arrayList);
        if (arrayList.size() == 0) {
            bindingResult.tvNoSearchResult.setVisibility(View.VISIBLE);
        } else {
            bindingResult.tvNoSearchResult.setVisibility(View.INVISIBLE);
        }
        CountdownTimer.stop();
    }

    /**
     * Only page 1 is ever requested, with device_type taken from the DEVICE_ITEM map and the
     * keyword added when non-empty. For example, keyword "so" in brand mode sends device_type,
     * search_name=so and page=1 to irBrandsUrl.
     */
    final void loadBrands() {
        showLoadingDialog();
        DeviceApi deviceApiNew = DeviceApi.getInstance();
        String tag = TAG;
        String stringFromResult = ResultUtils.getStringFromResult(deviceItem, "device_type");
        String keyword = searchKeyword;
        boolean chooseBrand = 2 == actionOpera;
        AsyncTaskUtils.OnNetReturnListener[] onNetReturnListenerArr = new AsyncTaskUtils.OnNetReturnListener[1];
        onNetReturnListenerArr[0] = new MultiActivityNetReturnCallback(this);
        HashMap hashMapNewSingleEntryMap = MapFactory.newSingleEntryMap(deviceApiNew, "device_type", stringFromResult);
        if (!TextUtils.isEmpty(keyword)) {
            hashMapNewSingleEntryMap.put("search_name", keyword);
        }
        hashMapNewSingleEntryMap.put("page", "1");
        deviceApiNew.requestGet(tag, chooseBrand ? deviceApiNew.irBrandsUrl : deviceApiNew.irAllModelsUrl, hashMapNewSingleEntryMap, onNetReturnListenerArr);
    }

    @Override
    protected void initData() {
        // sideBar is created in initView, so this line relies on initView having run first.
        sideBar.setOnTouchLetterChangeListener(new ActivityNetCallback(this));
        loadBrands();
    }

    @Override
    protected void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        deviceItem = (Map) getIntent().getSerializableExtra("DEVICE_ITEM");
        actionOpera = getIntent().getIntExtra("action_opera", 2);
        int i = 2 == actionOpera ? R.string.infrared_choose_brand : R.string.infrared_choose_type;
        SearchView searchView2 = (SearchView) this.viewUtils.getView(R.id.search_view);
        this.searchView = searchView2;
        EditText etFind = searchView2.findViewById(R.id.search_src_text);
        etFind.setSingleLine(true);
        etFind.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        navBar = (CommonNavBar) this.viewUtils.getView(R.id.CommonNavBar);
        navBar.setDefaultIcon(R.drawable.select_btn_nav_back, "", getString(i));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        sideBar = findViewById(R.id.sidebar);
        TextView tvDialog2 = findViewById(R.id.tv_dialog);
        tvDialog = tvDialog2;
        sideBar.setTvDialog(tvDialog2);
        tvNoSearchResult = findViewById(R.id.tv_no_search_result);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        layoutManager = linearLayoutManager;
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BrandAdapter(actionOpera);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(new BrandSearchListener(this));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int setContentById() {
        return R.layout.activity_brand;
    }

    /**
     * The target screen depends on whether the device type is an infrared device or an infrared
     * appliance. Brand id and name, device type and actionOpera travel to it as extras.
     */
    public void startDeviceActivity(BrandItem brandItem) {
        String stringFromResult = ResultUtils.getStringFromResult(deviceItem, "device_type");
        Intent intent = new Intent();
        intent.putExtra("device_id", deviceBean.getCameraId());
        if (DeviceType.isInfraredDevice(DeviceType.getDeviceType(stringFromResult))) {
            intent.setClass(this, InfraredDeviceActivity.class);
        } else if (DeviceType.isInfraredEle(DeviceType.getDeviceType(stringFromResult))) {
            intent.setClass(this, InfraredEleActivity.class);
        }
        intent.putExtra("device_type", stringFromResult);
        // Throws NullPointerException for a null brandItem before any value is read from it.
        Objects.requireNonNull(brandItem);
        intent.putExtra("brand_id", brandItem.getId());
        intent.putExtra("action_type", DeviceType.IAVS.getListIcon());
        intent.putExtra("brand_name", brandItem.getName());
        intent.putExtra("action_opera", actionOpera);
        startActivity(intent);
        // Finishing removes the brand list, so pressing back on the control screen skips past it.
        finish();
    }
}
