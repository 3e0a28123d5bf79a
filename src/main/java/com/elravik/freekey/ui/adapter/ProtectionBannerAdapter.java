/*
 * Renders the protection banner's pages for the bannerview library. getViewType reads each item's
 * type, getLayoutId turns that type into a layout, and bindData casts the item and fills it. Only
 * the type-10000 page gets its image, texts and a button style that follows the checked flag.
 * Pages of other types are inflated from item_net_image and left exactly as inflated. Every
 * position that is bound must hold an NIWBannerData, since both the type lookup and the cast rely
 * on it.
 */
package com.elravik.freekey.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravik.freekey.R;
import com.elravik.freekey.bean.NIWBannerData;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class ProtectionBannerAdapter extends BaseBannerAdapter {

    @Override
    public int getLayoutId(int viewType) {
        // View type 10000 selects item_vip_head; every other type falls back to item_net_image.
        if(viewType == 10000){
            return R.layout.item_vip_head;
        }
        return R.layout.item_net_image;
    }



    @Override
    public void bindData(BaseViewHolder holder, Object data, int position, int pageSize) {

        // The cast assumes every item is an NIWBannerData; any other item throws
        // ClassCastException.
        bindBanner(holder,(NIWBannerData) data,position,pageSize);
    }

    public void bindBanner(BaseViewHolder holder, NIWBannerData data, int position, int pageSize) {
        // Only type-10000 pages are bound here; pages of other types are left untouched by this
        // method.
        if(getViewType(position) == 10000){
            holder.setImageResource(R.id.image_view, data.getDrawable());

            // These lookups run on every bind. item_vip_head must contain all five ids, or the
            // setText and setBackgroundResource calls below throw NullPointerException.
            TextView textView = holder.itemView.findViewById(R.id.banner_tv_title);
            TextView textView1 = holder.itemView.findViewById(R.id.banner_tv_title1);
            TextView buttonText = holder.itemView.findViewById(R.id.banner_tv_open_des);
            TextView buttonTipText = holder.itemView.findViewById(R.id.banner_tv_open_des_tip);

            RelativeLayout relativeLayout = holder.itemView.findViewById(R.id.banner_rl_open);

            textView.setText(data.getTitle());
            textView1.setText(data.getTitle1());
            buttonText.setText(data.getButtonTitle());
            buttonTipText.setText(data.getButtonTitleDes());

            // Both branches set the background and the tip visibility, so a reused view never
            // keeps the previous page's state.
            if(data.isChecked()){

                relativeLayout.setBackgroundResource(R.drawable.bg_button_25_green);
                buttonTipText.setVisibility(View.GONE);
            }else {

                relativeLayout.setBackgroundResource(R.drawable.bg_button_25_red);
                buttonTipText.setVisibility(View.VISIBLE);
            }


        }
    }


    @Override
    public int getViewType(int position) {
        // The view type comes from each item's getType(), which the layout choice above depends
        // on.
        return ((NIWBannerData) mList.get(position)).getType();
    }
}
