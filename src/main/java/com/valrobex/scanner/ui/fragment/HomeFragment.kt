/*
 * Runs the home screen: a banner pager of four image pages, a grid of feature entries and a
 * pulsing hint icon. onCreate builds the banner pages once. onViewCreated points every entry at
 * the shared onClick, links the pager with gsView in both directions and creates the purchase
 * dialog. onClick routes each view id through goActivity, some of them after a VIP check or a
 * camera state change. onResume and onPause start and stop gsView's change cycle and the icon
 * animation together.
 */
package com.valrobex.scanner.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.baidu.ocr.ui.camera.MCameraActivity
import com.cx.tool.activity.IndentPhotoActivity
import com.cx.tool.activity.PDFToolActivity
import com.cx.translate.activity.PhotoTranslationActivity2
import com.cx.user.data.LoggedInUser
import com.cx.user.ui.vip.OpenVipActivity
import com.tamsiree.rxtool.view.RxToast
import com.valrobex.base.activity.Camera2Activity
import com.valrobex.base.activity.MapDepotActivity
import com.valrobex.base.adapt.MyViewAdapter
import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.constant.MConstant
import com.valrobex.base.constant.clickStatistics
import com.valrobex.base.dialog.BuyVipDialog
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.LogUtils
import com.valrobex.base.viewmodel.CameraViewModel
import com.valrobex.scanner.R
import com.valrobex.scanner.databinding.FragmentHomeBinding

class HomeFragment : BaseFragment<FragmentHomeBinding>(),View.OnClickListener{
    //无vip对话框
    private lateinit var buyVipDialog: BuyVipDialog
    //当前显示页面
    private var nowShowPage = 0;
    //显示view 列表
    private val showViewList = SparseArray<View>()
    /**
     * One drawable per banner page; its size sets how many pages onCreate builds.
     */
    private val showTimeImageList = arrayListOf<Int>(
        R.mipmap.show_time_page1,
        R.mipmap.show_time_page2,
        R.mipmap.show_time_page3,
        R.mipmap.show_time_page4
    )

    /**
     * Scales from 1x to 1.5x around the view centre over 800 ms, then reverses without end, so one
     * grow-and-shrink cycle lasts 1600 ms; being lazy, it is first built in onResume.
     */
    private val anim: ScaleAnimation by lazy{
        ScaleAnimation(
            1f, 1.5f, 1f, 1.5f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            setDuration(800)
            setInterpolator(LinearInterpolator())
            setRepeatMode(Animation.REVERSE)
            setRepeatCount(Animation.INFINITE)
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pages are built only while the array is empty, so running this code a second time adds
        // no duplicates.
        val size = showViewList.size()
        if (size == 0) {
            val layoutInflater = LayoutInflater.from(context)
            for (i in showTimeImageList.indices){
                // Each page gets its own inflated copy of the same layout, with no parent view.
                val showInflater = layoutInflater.inflate(R.layout.layout_home_show_page, null)
                val timeImage = showInflater.findViewById<ImageView>(R.id.show_time_image)
                timeImage.setImageResource(showTimeImageList[i])
                timeImage.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View) {
                        //如果用户是永久会员，就不进入购买页面了
                        val vip = LoggedInUser.liveData.value?.vip
                        if (vip!=null && vip>= 13){
                            LogUtils.showLog("VIP等级$vip")
                            RxToast.showToast("您已是永久会员，无需再开通了哦")
                        }else{
                            //进入会员付款界面
                            goActivity(OpenVipActivity::class.java)
                        }

                        // Recorded on every banner tap, whichever branch ran.
                        clickStatistics("10000_home_banner")
                    }
                })
                showViewList.put(i,showInflater)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.layout1){
            wordSb.setOnClickListener(this@HomeFragment)//文字识别
            tableSb.setOnClickListener(this@HomeFragment)//表格识别
            fileSm.setOnClickListener(this@HomeFragment)//文件扫描

            zhengJianSm.setOnClickListener(this@HomeFragment)//证件伞扫描


        }

        with(binding.layout2){
            phoneTranTv.setOnClickListener(this@HomeFragment) //拍照翻译
            moreSbTv.setOnClickListener(this@HomeFragment) //连续识别文字
            moreSmTv.setOnClickListener(this@HomeFragment)//批量扫描
            shouXieTv.setOnClickListener(this@HomeFragment)//手写识别
            lzpXfTv.setOnClickListener(this@HomeFragment)//老照片修复
            phoneSearchProblemTv.setOnClickListener(this@HomeFragment)//拍照搜题
            pdfToolTv.setOnClickListener(this@HomeFragment)//pdf工具
            papersPhotoTv.setOnClickListener(this@HomeFragment)//证件照
            imageToPdfTv.setOnClickListener(this@HomeFragment)//图片转pdf
            imageToWordTv.setOnClickListener(this@HomeFragment)//图片转word
        }

        //页面切换
        binding.homeViewPager.adapter = MyViewAdapter(showViewList)

        // Two-way sync: a change reported by gsView moves the pager, and the pager's
        // onPageSelected then passes the same index back through changeStep.
        binding.gsView.setChangePageListener {
            nowShowPage = it
            binding.homeViewPager.currentItem = nowShowPage
        }

        binding.homeViewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                nowShowPage = position
                binding.gsView.changeStep(nowShowPage)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Built each time the view is created; requireContext throws if the fragment is not
        // attached.
        buyVipDialog = BuyVipDialog(requireContext())

    }

    /**
     * Dispatches by view id. Camera2Activity serves several features and is told which one by the
     * type string passed to goActivity.
     */
    override fun onClick(mView: View) {
        when(mView.id){
            R.id.word_sb->{//文字识别
                clickStatistics("10001_home_text_extraction")
                goActivity(Camera2Activity::class.java,"文字识别")
            }
            R.id.table_sb->{//表格识别
                clickStatistics("10004_home_table_recognition")
                goActivity(Camera2Activity::class.java, "表格识别")
            }
            R.id.file_sm->{//文件扫描
                clickStatistics("10002_home_file_scanning")
                goActivity(Camera2Activity::class.java,"文件扫描")
            }

            R.id.zheng_jian_sm->{//证件伞扫描
                clickStatistics("10003_home_certificate_scanning")
                goActivity(MCameraActivity::class.java )
            }
            R.id.phone_tran_tv->{//拍照翻译
                clickStatistics("10010_home_photo_translation")
                //界面摄像头初始化
                CameraViewModel.changeValue(CameraTakeState.DanZhangTake)
                goActivity(PhotoTranslationActivity2::class.java)
            }
            R.id.more_sb_tv->{//连续识别文字
                clickStatistics("10013_home_batch_identification")
                //判断用户是不是vip
                if (!MConstant.isVipUser){
                    buyVipDialog.show()
                }else{
                    // Only VIP users reach here; the same gate guards the batch scan and
                    // handwriting branches below, which differ only in the camera state and type
                    // string.
                    CameraViewModel.changeValue(CameraTakeState.DuoZhangTake)
                    goActivity(Camera2Activity::class.java,"文字识别")
                }
            }
            R.id.more_sm_tv->{//批量扫描
                clickStatistics("10005_home_batch_scan")
                //判断用户是不是vip
                if (!MConstant.isVipUser){
                    buyVipDialog.show()
                }else{
                    CameraViewModel.changeValue(CameraTakeState.DuoZhangTake)
                    goActivity(Camera2Activity::class.java,"文件扫描")
                }

            }
            R.id.shou_xie_tv->{//手写识别
                clickStatistics("10006_home_handwriting_recognition")
                //判断用户是不是vip
                if (!MConstant.isVipUser){
                    buyVipDialog.show()
                }else{
                    CameraViewModel.changeValue(CameraTakeState.ShouXieTake)
                    goActivity(Camera2Activity::class.java,"文字识别")
                }
            }
            R.id.lzp_xf_tv->{//老照片修复
                clickStatistics("10007_home_old_photo_repair")
                //其他功能-修补老照片
                goActivity(Camera2Activity::class.java,"老照片修复")
            }
            R.id.papers_photo_tv->{//证件照
                clickStatistics("10008_home_id_photo")
                goActivity(IndentPhotoActivity::class.java)
            }
            R.id.pdf_tool_tv->{//pdf工具
                clickStatistics("10009_home_pdf_tool")
                goActivity(PDFToolActivity::class.java)
            }
            R.id.phone_search_problem_tv->{//拍照搜题
                clickStatistics("10011_home_photo_search_questions")
                CameraViewModel.changeValue(CameraTakeState.DanZhangTake)
                goActivity(Camera2Activity::class.java,"拍照搜题")
            }
            R.id.image_to_word_tv->{
                goActivity(Camera2Activity::class.java,"图片转Word")
            }
            R.id.image_to_pdf_tv->{//图片转PDF
                clickStatistics("10012_home_pic_to_pdf")
                // MapDepotActivity opens only when CustomFileUtil.checkPermission returns true for
                // the host activity; a false result ends the tap here.
                if (CustomFileUtil.checkPermission(this@HomeFragment.activity as Activity,1)) {
                    goActivity(MapDepotActivity::class.java)
                }
            }
        }
    }

    /**
     * 界面跳转
     */
    private fun goActivity(to:Class<out Activity>,type:String = ""){
        // The type goes into the UseCamera extra only when it is not empty, so a default call adds
        // no extra: goActivity(PDFToolActivity::class.java) sends none, while a Camera2Activity
        // call with a type string sends it.
        val intent = Intent(context,to)
        if (type.isNotEmpty()){
            intent.putExtra("UseCamera",type)
        }
        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
        with(binding
        ){
            // Stops gsView's page changing and the icon pulse while the fragment is not in the
            // foreground; onResume restarts both, so the two methods must stay paired.
            gsView.stopChange()
            // Cancelling the animation and clearing it from shouZhiIv together leave the icon
            // drawn at normal scale.
            anim.cancel()
            layout1.shouZhiIv.clearAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        with(binding
        ){
            // The same anim object is restarted and reattached on each resume, so the pulse begins
            // again from 1x.
            gsView.startChange()
            anim.start()
            layout1.shouZhiIv.startAnimation(anim)
        }

    }


}
