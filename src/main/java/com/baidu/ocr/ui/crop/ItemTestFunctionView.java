/*
 * Runs a two-step demo that saves sample card images, front and then back, and adds their paths to
 * a list the caller supplies. A click on the take button first checks storage permission and then
 * calls nextStep. nextStep advances nowStep, writes the bundled bitmap on CameraThreadPool if the
 * file is missing, and appends the path. It then posts changeUi to the UI thread, which updates
 * the images and the counter or calls successCallBack. setSaveMorePathList must be called before
 * any click, or clicks do nothing.
 */
package com.baidu.ocr.ui.crop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.ocr.ui.R;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;

import java.io.File;
import java.util.List;

public class ItemTestFunctionView extends LinearLayout {
    private  final String step1="step1";
    private  final String step2="step2";
    private  final String step3="step3";
    /**
     * Only nextStep writes this: step1 becomes step2 on the first capture, and any later capture
     * sets step3. Nothing in this class returns it to step1.
     */
    private String nowStep=step1;

    private TextView mTextView;
    private ImageView imageView;
    private ImageView tsImageView;
    private String idCardSavePath;
    private String idCardSavePath2;
    /**
     * The caller owns this list, and each successful click appends one absolute path to it.
     */
    private List<String> saveMorePathList;
    private EndCallBack callBack;

    public ItemTestFunctionView(Context context) {
        super(context);
        initView();
    }


    public ItemTestFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.item_test_image, this, true);
        imageView=mView.findViewById(R.id.id_card_iv);
        mTextView=mView.findViewById(R.id.id_card_step_iv);
        tsImageView =mView.findViewById(R.id.ts_iv);

        // createBasicDir runs before both demo paths are built, and both paths sit in the shared
        // image directory.
        String imageSavePath = DocumentManage.imageSavePath;
        CustomFileUtil.INSTANCE.createBasicDir();
        idCardSavePath=imageSavePath+"/"+ "演示证件(正面).jpg";
        idCardSavePath2=imageSavePath+"/"+ "演示证件(背面).jpg";


        findViewById(R.id.camera_return).setOnClickListener(n -> {
            Context context = getContext();
            // The back button finishes the host only when the view's context is an Activity;
            // otherwise the click has no effect.
            if(context instanceof Activity)((Activity)context).finish();
        });
        findViewById(R.id.take_test_card_button).setOnClickListener(n->{

            // Without storage permission the click only requests it, with request code 1, and
            // returns, so the step does not advance and the user must tap again. The cast assumes
            // the context is an Activity.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // 没获取到权限，弹出对话框动态请求权限
                ActivityCompat.requestPermissions(((Activity)getContext()), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }

            nextStep();
        });
    }

    public void setSaveMorePathList(List<String> saveMorePathList){
        this.saveMorePathList= saveMorePathList;
    }

    private void nextStep() {

        if (saveMorePathList==null)return;

        // startCallBack fires on the clicking thread before the background work; the matching
        // endCallBack comes from changeUi once the posted update runs.
        if (callBack!=null)callBack.startCallBack();

        CameraThreadPool.execute(()->{
            int cardResource;
            File file;

            // First click: step1 becomes step2 and the front file is used. Second click: step2
            // becomes step3 and the back file is used. Any further click stays at step3 and reuses
            // the back file.
            if (nowStep.equals(step1)){
                nowStep=step2;
                cardResource=R.mipmap.test_idcrad_q;
                file=new File(idCardSavePath);
            }else {
                nowStep=step3;
                cardResource=R.mipmap.test_idcrad_h;
                file=new File(idCardSavePath2);
            }

            // The bundled image is decoded and written only when the file is absent, so an
            // existing file is reused as it is.
            if (!file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), cardResource);
                CustomFileUtil.INSTANCE.saveFile(bitmap, file.getAbsolutePath());
            }

            // Paths are appended and never replaced, so clicks after the second add the back path
            // again.
            saveMorePathList.add(file.getAbsolutePath());

            // post hands the view changes back to the UI thread, because this lambda runs on the
            // pool.
            post(this::changeUi);
        });

    }

    private void changeUi() {

        if (callBack!=null)callBack.endCallBack();

        // The card image and hint show what to capture next: after the front is saved, nowStep is
        // step2, so the back image and "2/2" appear.
        if (nowStep.equals(step1)){
            imageView.setImageResource(R.mipmap.test_idcrad_q);
            tsImageView.setImageResource(R.mipmap.click_take_ic1);
            mTextView.setText("1/2");
        }
        if (nowStep.equals(step2)){
            imageView.setImageResource(R.mipmap.test_idcrad_h);
            tsImageView.setImageResource(R.mipmap.click_take_ic2);
            mTextView.setText("2/2");
        }
        // step3 means both demo paths have been added; success is signalled after endCallBack has
        // already fired.
        if (nowStep.equals(step3)){
            if (callBack!=null)callBack.successCallBack();

        }
    }

    public void setOnEndCallBack(EndCallBack callBack){
        this.callBack=callBack;
    }

    public interface EndCallBack{
        void endCallBack();

        void startCallBack();

        void successCallBack();
    }

}
