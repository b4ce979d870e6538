/*
 * Message center screen that builds its view binding by hand, shows a count badge taken from the
 * launching intent, and hides that badge once a read-all request reports back. The binding is
 * created in setContentByViewBinding and stored in the lateinit field, so initView and
 * onDateReceiver depend on that method running first. The nav bar's left button closes the screen
 * and its right button opens MsgSettingActivity.
 */
package com.bravavik.common.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ActivityMsgBinding
import app.util2.BleUtils
import com.norbenia.projectframe.bean.NetEntity
import com.bravavik.common.widget.CommonNavBar
import com.prideria.yuankeshi.R

class MsgCenterActivity : BaseActivity(), CommonNavBar.OnNavBarClickListener {
    private lateinit var binding: ActivityMsgBinding

    override fun setContentById(): Int {
        return 0
    }

    /**
     * Inflates activity_msg_center and looks up the four required children in order, setting id
     * before each lookup so that the exception names the first missing one. For example, if
     * dot_tips is absent, the message names dot_tips. The root view must be a LinearLayout for the
     * cast to succeed.
     */
    override fun setContentByViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_msg_center, null, false)
        // 记录当前查找的控件ID，找不到时用于报错
        var id: Int = R.id.CommonNavBar
        val commonNavBar = BleUtils.findChildViewById<CommonNavBar>(view, R.id.CommonNavBar)
        if (commonNavBar != null) {
            id = R.id.dot_tips
            val dotTips = BleUtils.findChildViewById<TextView>(view, R.id.dot_tips)
            if (dotTips != null) {
                id = R.id.msg_device
                val msgDevice = BleUtils.findChildViewById<TextView>(view, R.id.msg_device)
                if (msgDevice != null) {
                    id = R.id.msg_lay
                    val msgLay = BleUtils.findChildViewById<RelativeLayout>(view, R.id.msg_lay)
                    if (msgLay != null) {
                        return ActivityMsgBinding(view as LinearLayout, commonNavBar, dotTips, msgDevice, msgLay).also {
                            binding = it
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun initView() {
        (binding.commonNavBar as CommonNavBar).setDefaultIcon(
            R.drawable.select_btn_nav_back,
            R.drawable.selector_setting_opera_black, getString(R.string.message_center)
        )
        (binding.commonNavBar as CommonNavBar).setOnNavBarClick(this)
        // 获取消息数量
        val msgCount: Int = intent.getIntExtra("intent_int", INITIAL_VALUE)
        (binding.dotTips as TextView).text = if (msgCount > 99) "99+" else msgCount.toString()
        // The badge text is capped at 99+: a count of 150 shows 99+ and 42 shows 42. A count of 0,
        // which is also the default when the intent_int extra is missing, hides the badge.
        binding.dotTips.visibility = if (msgCount == INITIAL_VALUE) View.GONE else View.VISIBLE
        // Tapping the message row clears HomeActivity's new-message count when that instance
        // exists; the badge on this screen is left unchanged.
        binding.msgLay.setOnClickListener {
            HomeActivity.INSTANCE?.newAppMessageCount = INITIAL_VALUE
        }
    }

    override fun initData() {
    }

    override fun onNavBarClick(item: CommonNavBar.NavBarItem?) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            finish()
        } else if (item == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            viewUtils.intent(this, MsgSettingActivity::class.java)
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onClick(v: View?) {
    }

    // 使用 onDateReceiver 处理其他业务的返回数据接口
    override fun onDateReceiver(netEntity: NetEntity<*>?) {
        // The base class handles the entity first. After that, a read_all_device_msg task id hides
        // the badge, while other task ids and a null entity change nothing.
        super.onDateReceiver(netEntity)
        // 消息已全部阅读后，隐藏提示
        when (netEntity?.taskId) {
            "read_all_device_msg" -> {
                binding.dotTips.visibility = View.GONE
            }
        }
    }
}
