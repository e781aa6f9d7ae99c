/*
 * Shows a fixed list of question-and-answer help items in a RecyclerView, each of which can be
 * expanded or collapsed, plus a tap target that opens the activity held in
 * ClassConstant.keFuActivity when one is set. The inner adapter reads the activity's dataList
 * directly, and each item's open state lives on its OnLineHelpBean, so it survives view recycling
 * and is reapplied on every bind.
 */
package com.cx.tool.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.tool.adapt.BaseViewHolder
import com.cx.tool.bean.OnLineHelpBean
import com.cx.tool.databinding.ActivityOnlineHelpBinding
import com.cx.tool.databinding.ItemHelpBinding
import com.valrobex.base.constant.ClassConstant
import com.valrobex.base.util.basicStartActivity

//在线帮助
class OnLineHelpActivity : MBaseActivity() {
    private val helpBinding: ActivityOnlineHelpBinding by lazy { ActivityOnlineHelpBinding.inflate(layoutInflater) }

    /**
     * The first entry passes true as its extra argument while the others use the bean's default;
     * the list is built per activity instance, so toggled states reset when the activity is
     * recreated.
     */
    private val dataList =
        arrayListOf(
            OnLineHelpBean("Q1", "能试用一次吗?", "1，产品支持新用户特定功能免费试用四次，新用户前四次对于没有VIP标识的功能可直接使用；\n\n2，如果弹出需要付费则代表次数已经用尽，可在“我的”查看剩余次数；", true),
            OnLineHelpBean("Q2", "换手机或卸载软件后会员会丢失吗?", "不会，会员是账号绑定，只需要登录正确会员账号即可跨设备使用。"),
            OnLineHelpBean("Q3", "永久会员是什么意思?", "会员类型的一种，您购买了该类型会员之后，可以终身享有APP内的VIP特权。\n\n产品未被永久下架或该公司仍在运营期间，永久会员均可一直使用。"),
            OnLineHelpBean("Q4", "生成的扫描图片保存在哪里?", "生成的图片保存在\nAndroid/data/com.gardalix.scanner/files/almighty-scanner/discern_image\t文件夹中"),
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(helpBinding.root)
        helpBinding.helpRv.apply {
            adapter = HelpAdapt()
            layoutManager = LinearLayoutManager(mContext)
        }

        helpBinding.linkKfTv.setOnClickListener {
            // The safe call means a tap does nothing while keFuActivity is null.
            ClassConstant.keFuActivity?.run { basicStartActivity(this) }
        }
    }

    class OnLineHelpViewHolder(itemView: View, mViewBinding: ItemHelpBinding) : BaseViewHolder<ItemHelpBinding>(itemView, mViewBinding)

    /**
     * Declared inner so it can read dataList and the activity's layoutInflater.
     */
    inner class HelpAdapt : RecyclerView.Adapter<OnLineHelpViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnLineHelpViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val binding = ItemHelpBinding.inflate(layoutInflater, parent, false)
            return OnLineHelpViewHolder(binding.root, binding)
        }

        override fun onBindViewHolder(holder: OnLineHelpViewHolder, position: Int) {
            val bean = dataList[position]
            _onBindViewHolder(holder, bean)
        }

        private fun _onBindViewHolder(holder: OnLineHelpViewHolder, bean: OnLineHelpBean) {
            holder.viewBinding.run {
                itemQ.text = bean.q
                itemTitle.text = bean.title
                itemContent.text = bean.content

                // Shows or hides the answer to match the item's open state
                val function = {
                    if (bean.isOpen) {
                        showView(itemContent)
                    } else {
                        hideView(itemContent)
                    }
                    holder.itemView.isSelected = bean.isOpen
                }

                // The listener is replaced on every bind, so a recycled holder toggles the bean it
                // currently shows rather than an earlier one.
                itemSch.setOnClickListener {
                    bean.isOpen = !bean.isOpen
                    holder.itemView.isSelected = bean.isOpen
                    function.invoke()
                }
                // Runs at bind time so a reused view drops the previous item's expanded state.
                function.invoke()
            }
        }

        override fun getItemCount() = dataList.size

    }
}
