package com.cx.tool.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.util.Base64;
import android.widget.TextView;

import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.camera.CameraThreadPool;

import java.io.InputStream;
import java.net.URL;

/**
 * HtmlTextView的图片加载器：先返回空占位，后台取到图片(网络地址或data:base64)后放入占位并刷新文字
 */
public class HtmlImage implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;

    public HtmlImage(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable drawable = new LevelListDrawable();
        drawable.setBounds(0, 0, 0, 0);
        CameraThreadPool.execute(() -> {
            Bitmap bitmap = loadBitmap(source);
            if (bitmap == null) return;
            textView.post(() -> {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // 宽于文字区域时按比例缩小到文字区域宽度
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                drawable.setBounds(0, 0, width, height);
                drawable.setLevel(1);
                // 重新设置同一段文字，让TextView按新的图片尺寸重新排版
                textView.setText(textView.getText());
            });
        });
        return drawable;
    }

    private Bitmap loadBitmap(String source) {
        try {
            if (source.startsWith("data:")) {
                byte[] bytes = Base64.decode(source.substring(source.indexOf(',') + 1), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            try (InputStream input = new URL(source).openStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            LogUtils.e("题目图片加载失败：" + source);
            return null;
        }
    }
}
