/*
 * At process start, stores the ActivityManager used by getNowRunActivity and fills
 * ClassConstant.INSTANCE with the activity classes of the feature modules. It then refreshes the
 * logged-in user's data and initialises the search problem module. Code that reads ClassConstant,
 * and getNowRunActivity, depend on onCreate having run first.
 */
package com.valrobex.scanner;

import android.app.ActivityManager;

import com.baidu.ocr.ui.camera.MCameraActivity;
import com.cx.conversion.activity.FileScannerActivity;
import com.cx.conversion.activity.ImageToPDF2Activity;
import com.cx.conversion.activity.PapersAutoSaveActivity;
import com.cx.conversion.activity.PapersScannerActivity;
import com.cx.discern.activity.CardDiscernActivity;
import com.cx.discern.activity.TableDiscernActivity;
import com.cx.discern.activity.WordDiscernActivity;
import com.cx.tool.activity.CreateIndentPhotoActivity;
import com.cx.tool.activity.ImageBeWordActivity;
import com.cx.tool.activity.ImageEnhanceActivity;
import com.cx.tool.activity.PhotoSearchProblemActivity;
import com.cx.tool.module.SearchProblemModule;
import com.cx.translate.activity.PhotoTranslationActivity2;
import com.cx.translate.activity.TranslateActivity;
import com.cx.user.activity.AgreementContentActivity;
import com.cx.user.data.LoggedInUser;
import com.cx.user.ui.vip.OpenVipActivity;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.scanner.activity.KeFuActivity;

/**
 * 注册各模块的页面类并初始化用户信息与搜题模块
 */
public class MyApplication extends BaseApplication {

    /**
     * Static so that getNowRunActivity works without an instance. It stays null until onCreate,
     * and a call before then throws NullPointerException.
     */
    private static ActivityManager manager = null;

    @Override
    public void onCreate() {
        // The base application is set up before any of the registrations or module initialisation
        // below.
        super.onCreate();
        manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

        // Each setter stores a Class object, not an instance, so no activity is created here.
        ClassConstant.INSTANCE.setWordDiscernActivity(WordDiscernActivity.class);
        ClassConstant.INSTANCE.setTranslateActivity(TranslateActivity.class);
        ClassConstant.INSTANCE.setFileScannerActivity(FileScannerActivity.class);
        ClassConstant.INSTANCE.setPapersScannerActivity(PapersScannerActivity.class);
        ClassConstant.INSTANCE.setPapersAutoSaveActivity(PapersAutoSaveActivity.class);
        ClassConstant.INSTANCE.setMCameraActivity(MCameraActivity.class);
        ClassConstant.INSTANCE.setCardDiscernActivity(CardDiscernActivity.class);
        ClassConstant.INSTANCE.setTableDiscernActivity(TableDiscernActivity.class);
        ClassConstant.INSTANCE.setBuyVipActivity(OpenVipActivity.class);
        ClassConstant.INSTANCE.setPhotoTranslationActivity(PhotoTranslationActivity2.class);
        ClassConstant.INSTANCE.setImageEnhanceActivity(ImageEnhanceActivity.class);
        ClassConstant.INSTANCE.setPhotoSearchProblemActivity(PhotoSearchProblemActivity.class);
        ClassConstant.INSTANCE.setImageToPDFActivity(ImageToPDF2Activity.class);
        ClassConstant.INSTANCE.setCreateIndentPhotoActivity(CreateIndentPhotoActivity.class);
        ClassConstant.INSTANCE.setAgreementContentActivity(AgreementContentActivity.class);
        ClassConstant.INSTANCE.setKeFuActivity(KeFuActivity.class);
        ClassConstant.INSTANCE.setImageBeWordActivity(ImageBeWordActivity.class);
        // Called through the Kotlin companion object, after all classes are registered.
        LoggedInUser.Companion.refreshUserInfo();
        // Given the application context, which lives as long as the process.
        SearchProblemModule.getInstance().init(getApplicationContext());
    }

    /**
     * 获取当前Activity 全名（包）
     */
    public static String getNowRunActivity(){
        // getRunningTasks(1) asks for at most the top task, and get(0) throws
        // IndexOutOfBoundsException if the list comes back empty. The result is a fully qualified
        // name such as com.valrobex.scanner.activity.KeFuActivity.
        return manager.getRunningTasks(1).get(0).topActivity.getClassName();
    }


}
