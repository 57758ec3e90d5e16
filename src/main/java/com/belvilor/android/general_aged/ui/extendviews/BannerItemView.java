package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvilor.android.framework.store.model.Banner;
import com.belvilor.android.general_aged.R;

import unnamed.ImageLoader2;

/**
 * One banner picture of the carousel. A tap reports the banner and its real position.
 */
public class BannerItemView extends RelativeLayout implements View.OnClickListener {

    public interface OnBannerItemClickListener {
        void onBannerItemClick(BannerItemView view, Banner ad, int position);
    }

    private ImageView bannerImage;
    private Banner banner;
    private int position;
    private OnBannerItemClickListener listener;

    public BannerItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.include_banner_item_view, this);
        bannerImage = (ImageView) findViewById(R.id.img_banner);
        setOnClickListener(this);
    }

    public void setBanner(Banner banner, int position, OnBannerItemClickListener listener) {
        this.banner = banner;
        this.position = position;
        this.listener = listener;
        ImageLoader2.loadImage(banner.imgUrl, bannerImage);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onBannerItemClick(this, banner, position);
        }
    }
}
