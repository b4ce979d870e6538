/*
 * Offers three ways to add a remote for the device passed in by the caller, and forwards the
 * caller's device bean and item map to the chosen screen. Each option view gets its own click
 * listener, which holds a fresh Intent and an option number. The listener routes to one of three
 * companion methods, and that method fills the Intent and starts the next activity. The left-first
 * nav bar button closes the screen.
 */
package com.bravavik.common.ui.activity

import android.content.Intent
import android.view.View
import app.device3.DeviceBean
import com.bravavik.common.widget.CommonNavBar
import com.prideria.yuankeshi.R
import java.io.Serializable

class SelAddStyleActivity : BaseActivity() {

    /**
     * The cast runs only on first read, and that read happens inside a click handler. A missing or
     * wrong "intent_bean" extra therefore shows up on the first option click, not at startup.
     */
    private val camera: DeviceBean by lazy {
        intent.getSerializableExtra("intent_bean") as DeviceBean
    }

    private lateinit var item: MutableMap<String, Any>
    private lateinit var navBar: CommonNavBar

    override fun setContentById(): Int = R.layout.activity_sel_add_style

    override fun initView() {
        @Suppress("UNCHECKED_CAST")
        item = intent.getSerializableExtra("DEVICE_ITEM") as MutableMap<String, Any>

        navBar = viewUtils.getView(R.id.CommonNavBar) as CommonNavBar
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.infrared_add_style))
        navBar.setOnNavBarClick(NavBarListener(this))

        // Option 0 opens the brand list with action_opera 2 and option 2 opens it with
        // action_opera 1. Option 1 falls to the else branch and opens the code matching screen.
        // Each Intent is reused on repeat clicks, and its extras are overwritten each time.
        viewUtils.setOnClickListener(R.id.tv_type, SelAddStyleClickListener(Intent(), this, DEFAULT_OPERA))
        viewUtils.setOnClickListener(R.id.tv_bind, SelAddStyleClickListener(Intent(), this, 1))
        viewUtils.setOnClickListener(R.id.tv_ai, SelAddStyleClickListener(Intent(), this, 2))
    }

    override fun initData() {}

    override fun onClick(v: View?) {}

    private class NavBarListener(private val activity: SelAddStyleActivity) : CommonNavBar.OnNavBarClickListener {
        override fun onNavBarClick(navBarItem: CommonNavBar.NavBarItem) {
            if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                activity.finish()
            }
        }
    }

    // One listener shared by the three option views; i selects which screen is opened.
    private class SelAddStyleClickListener(
        private val intent: Intent,
        private val activity: SelAddStyleActivity,
        private val i: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (i) {
                DEFAULT_OPERA -> onTypeClick(intent, activity, v)
                2 -> onAiClick(intent, activity, v)
                else -> onBindDeviceClick(intent, activity, v)
            }
        }
    }

    companion object {
        const val DEFAULT_OPERA: Int = 0

        @JvmStatic
        fun onBindDeviceClick(intent: Intent, activity: SelAddStyleActivity, v: View?) {
            intent.setClass(activity, SmartMateActivity::class.java)
            intent.putExtra("intent_device_Id", activity.camera.cameraId)
            intent.putExtra("DEVICE_ITEM", activity.item as Serializable)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun onTypeClick(intent: Intent, activity: SelAddStyleActivity, v: View?) {
            intent.setClass(activity, BrandListActivity::class.java)
            intent.putExtra("intent_bean", activity.camera)
            intent.putExtra("DEVICE_ITEM", activity.item as Serializable)
            intent.putExtra("action_opera", 2)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun onAiClick(intent: Intent, activity: SelAddStyleActivity, v: View?) {
            intent.setClass(activity, BrandListActivity::class.java)
            intent.putExtra("intent_bean", activity.camera)
            intent.putExtra("DEVICE_ITEM", activity.item as Serializable)
            intent.putExtra("action_opera", 1)
            activity.startActivity(intent)
        }
    }
}
