/*
 * Builds the user page: a header that shows login and VIP state, and a list of seven menu rows.
 * The rows come from itemList, which both the adapter and the free-count observer use by index.
 * onViewCreated sets up the list, then observes two LiveData sources. LoggedInUser.liveData fills
 * in the header, and FindNumViewModel.freeFindNumViewModel rewrites row 1. Taps on the header go
 * through onClick, and taps on a row start an activity chosen by the row's position.
 */
package com.valrobex.scanner.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.tool.activity.OnLineHelpActivity
import com.cx.user.activity.AgreementContentActivity
import com.cx.user.data.AgreementType
import com.cx.user.data.LoggedInUser
import com.cx.user.ui.login.LoginActivity
import com.cx.user.ui.vip.OpenVipActivity
import com.tamsiree.rxtool.RxAppTool
import com.valrobex.base.constant.MConstant
import com.valrobex.base.constant.clickStatistics
import com.valrobex.base.util.LogUtils
import com.valrobex.base.util.TryUseFunctionUtils
import com.valrobex.base.viewmodel.FindNumViewModel
import com.valrobex.scanner.R
import com.valrobex.scanner.activity.FeedBackActivity
import com.valrobex.scanner.activity.KeFuActivity
import com.valrobex.scanner.activity.SettingActivity
import com.valrobex.scanner.databinding.FragmentUserBinding

class UserFragment : BaseFragment<FragmentUserBinding>(), View.OnClickListener {
    /**
     * Because `to` is left-associative, each entry is ((title, value), icon), which is why the
     * adapter reads item.first.first, item.first.second and item.second. The order of the rows
     * matters, because the adapter, the click handler and the observer all branch on fixed indexes
     * 0 to 6.
     */
    private val itemList = arrayListOf(
        "产品客服" to "service@mail.example" to R.mipmap.user_ke_fu,
        "次数查询" to "无限制" to R.mipmap.user_use_num,
        "设置" to "" to R.mipmap.user_setting,
        "用户协议" to "" to R.mipmap.user_xy,
        "意见反馈" to "" to R.mipmap.feed_back_ic,
        "当前版本" to "1.0" to R.mipmap.user_version,
        "常见问题" to "" to R.mipmap.user_case_ic,
    )

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentUserBinding {
        return FragmentUserBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.userRecyclerPage.layoutManager = LinearLayoutManager(context)
        // MAdapt is an inner class, so it reads this fragment's itemList directly and sees any
        // later replacement of an entry.
        binding.userRecyclerPage.adapter = MAdapt()
        binding.itemVip.setOnClickListener(this)
        loadUserData()
        TryUseFunctionUtils.getTInstant()
        // For example, num 3 for a non-VIP user gives "剩余3次", and any VIP user gets "无限制" instead.
        // Only entry 1 is replaced and only that row is rebound. Because the observer is tied to
        // viewLifecycleOwner, it stops when the view is destroyed.
        FindNumViewModel.freeFindNumViewModel.observe(viewLifecycleOwner) { num ->
            var freeText = "剩余${num}次"
            if (MConstant.isVipUser) {
                freeText = "无限制"
            }
            itemList[1] = "次数查询" to freeText to R.mipmap.user_use_num
            binding.userRecyclerPage.adapter?.notifyItemChanged(1)
        }

    }

    override fun onClick(v: View?) {
        if (v == null) return
        // The intent stays null for any other view id, so an unrecognised click starts nothing.
        var intent: Intent? = null
        when (v.id) {
            R.id.user_login_tv -> {
                clickStatistics("14000_my_login")
                intent = Intent(context, LoginActivity::class.java)
            }

            R.id.item_vip -> {
                clickStatistics("14001_my_purchase_vip")
                intent = Intent(context, OpenVipActivity::class.java)
                // SINGLE_TOP reuses an OpenVipActivity that is already at the top of the task
                // instead of stacking a second copy.
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
        if (intent != null) {
            startActivity(intent)
        }
    }

    private fun loadUserData() {

        val userLoginTv = binding.userLoginTv



        // The observer covers three states: no user, a user with vip above 0, and a user with vip
        // 0 or below. Each state sets the header texts and avatar again on every emission.
        LoggedInUser.liveData.observe(viewLifecycleOwner) { user ->
            if (user == null) {
                userLoginTv.text = "登录/注册"
                userLoginTv.setOnClickListener(this)
                binding.vipSx.text = "购买永久VIP"
                binding.vipTs.text = "一次付费永久享受20+特权"
                binding.lockVipTv.text = "未解锁"
                binding.userTxImg.setImageResource(R.mipmap.default_user_head)
                binding.itemVip.visibility = View.VISIBLE
            } else {
                LogUtils.showLog("用户信息:${user}")
                if (user.vip > 0) {
                    userLoginTv.text = "VIP用户:" + user.id

                    // VIP levels above 12 denote a permanent membership
                    if (user.vip > 12) {
                        binding.vipSx.text = "永久会员"
                        binding.vipTs.text = "到期时间：永久"
                    } else {
                        binding.vipSx.text = "会员等级：VIP" + user.vip
                        binding.vipTs.text = "到期时间：" + user.vipexpiretime
                    }

                    binding.lockVipTv.text = "已解锁"
                } else {
                    userLoginTv.text = "用户:" + user.id
                    binding.itemVip.visibility = View.VISIBLE
                    binding.lockVipTv.text = "未解锁"
                }
                // Once a user is logged in, the listener is cleared so that tapping the name no
                // longer opens LoginActivity.
                userLoginTv.setOnClickListener(null)
                binding.userTxImg.setImageResource(R.drawable.toux)
            }
        }
    }

    inner class MAdapt() : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_user_page, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = itemList[position]
            holder.itemName.text = item.first.first
            holder.itemData.text = item.first.second
            holder.titleImage.setImageResource(item.second)

            // Rows 0, 2, 3, 4 and 6 show the trailing arrow image. Row 5 replaces the list's "1.0"
            // text with the installed app's version name, and row 1 hides the image.
            if (position in 2..4 || position == 0 || position == 6) {
                holder.itemImage.visibility = View.VISIBLE
            } else if (position == 5) {
                holder.itemData.text = RxAppTool.getAppVersionName(context)
            } else {
                holder.itemImage.visibility = View.GONE
            }
            // The listener captures the position at bind time. Rows 1 and 5 have no case, so
            // tapping them does nothing. Rows 4 and 6 open their screens without recording a
            // clickStatistics event.
            holder.frameLayout.setOnClickListener {
                var intent: Intent? = null
                when (position) {
                    0 -> {
                        clickStatistics("14002_my_customer_service")
                        intent = Intent(context, KeFuActivity::class.java)

                    }

                    3 -> {
                        clickStatistics("14004_my_user_agreement")
                        intent = AgreementContentActivity.getIntent(context, AgreementType.FuWu)
                    }

                    4 -> {
                        intent = Intent(context, FeedBackActivity::class.java)
                    }

                    6 -> {
                        intent = Intent(context, OnLineHelpActivity::class.java)
                    }

                    2 -> {
                        clickStatistics("14003_my_setting")
                        intent = Intent(context, SettingActivity::class.java)
                    }
                }
                if (intent != null) {
                    startActivity(intent)
                }
            }
        }

        override fun getItemCount(): Int {
            return itemList.size
        }
    }

    /**
     * Looks up the row's views in item_user_page once per holder. frameLayout is the container
     * that receives the row tap.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleImage: ImageView = itemView.findViewById(R.id.user_tool_ic)
        val itemName: TextView = itemView.findViewById(R.id.user_page_item1)
        val itemData: TextView = itemView.findViewById(R.id.user_page_item2)
        val itemImage: ImageView = itemView.findViewById(R.id.user_page_item3)
        val frameLayout: LinearLayout = itemView.findViewById(R.id.user_page_item)
    }
}
