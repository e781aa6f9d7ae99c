/*
 * Hosts the app's three top-level pages in a ViewPager, with a bottom bar of three tabs, and sets
 * up the recognition module at startup. onCreate requests the access token, registers the
 * recognition callback, inflates the binding and then calls initViewPage, which relies on that
 * binding. Tab taps and page swipes both lead to onPageSelected, which restyles the tab icons and
 * text colors and calls setBlack and initTopTheme. onResume reads a shared flag set by
 * SaveSucceedActivity to jump to the document page. onDestroy drops the binding and calls the
 * cleanup methods of the recognition module, MyApplication and DocumentManage.
 */
package com.valrobex.scanner

import android.Manifest
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager

import com.cx.discern.module.DiscernModule
import com.tamsiree.rxtool.RxPermissionsTool
import com.valrobex.base.BaseApplication
import com.valrobex.base.activity.SaveSucceedActivity
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.constant.PositionDiscernModule
import com.valrobex.base.manage.DocumentManage
import com.valrobex.scanner.databinding.ActivityMainBinding
import com.valrobex.scanner.ui.fragment.BaseFragment
import com.valrobex.scanner.ui.fragment.DocumentFragment
import com.valrobex.scanner.ui.fragment.HomeFragment
import com.valrobex.scanner.ui.fragment.UserFragment
import com.valrobex.scanner.ui.view.ExitDialog

class MainActivity : StatusBarActivity(), View.OnClickListener {

    /**
     * Nullable so onDestroy can release the view tree. The !! uses depend on it being non-null
     * between onCreate and onDestroy.
     */
    private var binding: ActivityMainBinding? = null
    private val homeFragment by lazy { HomeFragment() }
    private val documentFragment by lazy { DocumentFragment() }
    private val userFragment by lazy { UserFragment() }
    /**
     * List order fixes the page indices: 0 is homeFragment, 1 is documentFragment and 2 is
     * userFragment. These match the tab ids in onClick and the cases in onPageSelected. Reading
     * the lazy properties here creates all three fragments as soon as the activity is constructed.
     */
    private val fragments: List<BaseFragment<out ViewBinding>> = listOf(
        homeFragment,
        documentFragment,
        userFragment
    )
    /**
     * Gates the permission request in onWindowFocusChanged. It is cleared right after the request
     * is made.
     */
    private var firstGetPermissions: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscernModule.getDiscernInstant().initAccessToken()

        // Forwards each image path and its result callback to recognizeAccurate on the shared
        // recognition instance.
        PositionDiscernModule.setCallBacks { pathImage, callBack ->
            DiscernModule.getDiscernInstant().recognizeAccurate(pathImage, callBack)
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        initViewPage()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes fire on every gain and loss of focus. The flag, cleared below, limits the
        // request to a single pass for each time it is set.
        if (firstGetPermissions) {
            //申请权限
            RxPermissionsTool.with(this) //添加一个权限
                .addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .initPermission()
            firstGetPermissions = false
        }
    }

    private fun initViewPage() {
        val activityMainBinding = binding!!
        // A limit equal to the page count keeps all three pages alive on either side of the
        // current one. Their views and state therefore survive tab switches.
        activityMainBinding.fragmentContainer.offscreenPageLimit = fragments.size
        activityMainBinding.fragmentContainer.adapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    // Positions run from 0 to 2 because getCount returns the list size.
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }
            }
        activityMainBinding.fragmentContainer.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {

            }

            // Runs for swipes and for the setCurrentItem calls in onClick and onResume. Each case
            // colors one tab with theme_color and greys the other two with black_rgb3. setBlack
            // gets false on page 0 and true on pages 1 and 2. initTopTheme runs after every case.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        setBlack(false)
                        activityMainBinding.homePageIcon.setImageResource(R.mipmap.home_page)
                        activityMainBinding.homePageText.setTextColor(getColor(R.color.theme_color))
                        activityMainBinding.wdPageIcon.setImageResource(R.mipmap.wd_page)
                        activityMainBinding.wdPageText.setTextColor(getColor(R.color.black_rgb3))
                        activityMainBinding.userPageIcon.setImageResource(R.mipmap.gr_page)
                        activityMainBinding.userPageText.setTextColor(getColor(R.color.black_rgb3))
                    }
                    1 -> {
                        setBlack(true)
                        activityMainBinding.homePageIcon.setImageResource(R.mipmap.home_page_no)
                        activityMainBinding.homePageText.setTextColor(getColor(R.color.black_rgb3))
                        activityMainBinding.wdPageIcon.setImageResource(R.mipmap.wd_page_choice)
                        activityMainBinding.wdPageText.setTextColor(getColor(R.color.theme_color))
                        activityMainBinding.userPageIcon.setImageResource(R.mipmap.gr_page)
                        activityMainBinding.userPageText.setTextColor(getColor(R.color.black_rgb3))
                    }
                    2 -> {
                        setBlack(true)
                        activityMainBinding.homePageIcon.setImageResource(R.mipmap.home_page_no)
                        activityMainBinding.homePageText.setTextColor(getColor(R.color.black_rgb3))
                        activityMainBinding.wdPageIcon.setImageResource(R.mipmap.wd_page)
                        activityMainBinding.wdPageText.setTextColor(getColor(R.color.black_rgb3))
                        activityMainBinding.userPageIcon.setImageResource(R.mipmap.gr_page_choice)
                        activityMainBinding.userPageText.setTextColor(getColor(R.color.theme_color))
                    }
                }
                initTopTheme()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        activityMainBinding.appHomePage.setOnClickListener(this)
        activityMainBinding.appWdPage.setOnClickListener(this)
        activityMainBinding.appGrPage.setOnClickListener(this)
        activityMainBinding.fragmentContainer.offscreenPageLimit = fragments.size
    }

    /**
     * Maps each bottom tab id to its page index. The resulting page change then restyles the tabs
     * in onPageSelected.
     */
    override fun onClick(p: View) {
        when (p.id) {
            R.id.app_home_page -> {
                binding?.fragmentContainer?.setCurrentItem(0)
            }
            R.id.app_wd_page -> {
                binding?.fragmentContainer?.setCurrentItem(1)
            }
            R.id.app_gr_page -> {
                binding?.fragmentContainer?.setCurrentItem(2)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // goDocument is a shared string flag. When it reads ok, the document page is reset with
        // backHomeDir(true) and shown. The flag is then set to no, so later resumes do not jump
        // again.
        if (SaveSucceedActivity.goDocument == "ok") {
            documentFragment.backHomeDir(true)
            binding?.fragmentContainer?.setCurrentItem(1)
            SaveSucceedActivity.goDocument = "no"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, calls made through binding?. do nothing instead of touching a destroyed view
        // tree.
        binding = null
        DiscernModule.getDiscernInstant().clearOCR()
        MyApplication.clearMoreImagePathList()
        DocumentManage.deleteNoUFiles(BaseApplication.discernPathBag)
    }

    override fun onBackPressed() {
        // Back presses never finish the activity directly; they only show ExitDialog.
        ExitDialog(this).show()
    }

}
