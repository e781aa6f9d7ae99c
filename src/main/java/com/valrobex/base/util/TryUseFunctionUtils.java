package com.valrobex.base.util;

import android.content.Context;
import android.widget.Toast;

import com.valrobex.base.constant.MConstant;
import com.valrobex.base.dialog.BuyVipDialog;
import com.valrobex.base.viewmodel.FindNumViewModel;

/**
 * 试用限制：非 VIP 用户共有 4 次免费使用，剩余次数存于 SharedPreferences 的 "useLimitKey"。
 * 用完后每次使用都弹出开通 VIP 的对话框。只在主线程调用（会更新 FindNumViewModel）。
 */
public class TryUseFunctionUtils {

    private static final String USE_LIMIT_KEY = "useLimitKey";
    /** 新用户的免费次数 */
    private static final int FREE_USE_NUM = 4;

    private static TryUseFunctionUtils tInstant;

    private TryUseFunctionUtils() {
    }

    /**
     * 取得实例；第一次（还没有记录时）写入 4 次免费次数，并把剩余次数推送给 FindNumViewModel
     */
    public static synchronized TryUseFunctionUtils getTInstant() {
        if (tInstant == null) {
            tInstant = new TryUseFunctionUtils();
        }
        SPUtil spUtil = SPUtil.getInstance();
        if (!spUtil.exists(USE_LIMIT_KEY)) {
            spUtil.putInt(USE_LIMIT_KEY, FREE_USE_NUM);
        }
        FindNumViewModel.INSTANCE.changeValue(spUtil.getInt(USE_LIMIT_KEY));
        return tInstant;
    }

    /**
     * 是否放行这次使用：VIP 直接放行；否则还有免费次数时扣除一次并放行；
     * 都不满足时弹出开通 VIP 对话框并返回 false
     */
    public static boolean isVip(Context context) {
        if (MConstant.isVipUser) {
            return true;
        }
        TryUseFunctionUtils utils = getTInstant();
        SPUtil spUtil = SPUtil.getInstance();
        int freeNum = spUtil.getInt(USE_LIMIT_KEY);
        if (freeNum > 0) {
            freeNum--;
            spUtil.putInt(USE_LIMIT_KEY, freeNum);
            FindNumViewModel.INSTANCE.changeValue(freeNum);
            LogUtils.showLog("使用一次免费次数，剩余：" + freeNum);
            return true;
        }
        utils.showVipDialog(context, "免费次数已用完，开通VIP后无限制使用");
        return false;
    }

    /**
     * 提示信息并弹出开通 VIP 对话框
     */
    public void showVipDialog(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        new BuyVipDialog(context).show();
    }
}
