/*
 * Shows document types as icon-and-label rows with one selected row. The selection lives in each
 * bean's click flag: the constructor marks the second item, binding paints each row from its flag,
 * and a tap clears every flag, marks the tapped bean and redraws the list. A registered
 * OnItemListener hears of the default selection once with flag true, and of each tap with flag
 * false.
 */
package com.baidu.ocr.ui.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.R;
import com.baidu.ocr.ui.bean.PapersChoiceBean;

import java.util.List;

/**
 * 证件类型列表适配器
 */
public class PapersAdapt extends RecyclerView.Adapter<PapersAdapt.NormalHolder> {
    private OnItemListener onItemListener;
    private final Context mContext;
    private final List<PapersChoiceBean> papersList;
    /**
     * Stays 1 until the default selection has been reported; it only drops to 0 when a listener
     * was set at bind time.
     */
    private int firstItem=1;
    public PapersAdapt(Context mContext,List<PapersChoiceBean> papersList) {
        this.mContext = mContext;
        this.papersList = papersList;
        // Index 1 is the default selection, so the list must hold at least two items or this
        // throws IndexOutOfBoundsException.
        papersList.get(1).setClick(true);
}

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.papers_item, parent, false);
        return new NormalHolder(view);
}
    @Override
    public void onBindViewHolder(NormalHolder holder, final int position) {
        // 获得当前项Bean
        final PapersChoiceBean bean = papersList.get(position);
        holder.imageView.setImageResource(bean.getImageId());
        holder.textView.setText(bean.getPapersType().getTypeName());
        if(bean.isClick()){
            holder.frameLinear.setSelected(true);
            // 首次绑定默认选中项时通知一次监听器
            if(firstItem==1 && onItemListener != null){
                onItemListener.onItemClick(bean,true);
                firstItem=0;
            }
        }else{
            holder.frameLinear.setSelected(false);
        }
        // The bean and position are captured at bind time; rebinding after notifyDataSetChanged
        // replaces this listener.
        holder.frameLinear.setOnClickListener(v -> {
            for(int i=0;i<papersList.size();i++){
                papersList.get(i).setClick(false);
            }
            // 判断监听器是否为null
            if (onItemListener != null) {
                // The callback runs before the tapped bean is marked, so inside it every bean's
                // isClick is still false.
                onItemListener.onItemClick(papersList.get(position),false);

            }
            bean.setClick(true);
            // Rebinds all rows so the previous selection loses its selected state.
            notifyDataSetChanged();
        });

    }
    //点击事件在Adapt里进行处理：
    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public int getItemCount() {
        return papersList.size();
    }
    public static class NormalHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public LinearLayout frameLinear;

        public NormalHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_papers_img);
            textView = itemView.findViewById(R.id.item_papers_tv);
            frameLinear=itemView.findViewById(R.id.item_papers_frame);
}
}
}
