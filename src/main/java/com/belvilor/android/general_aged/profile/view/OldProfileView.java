/*
 * Builds the profile-center panel by inflating a container layout into this view. It fills that
 * container with four inflated rows, each followed by a spacer, and adds a right-aligned link to
 * the child version when child mode is on. Rows and link all route clicks to onClick, which hands
 * the clicked view's tag to the listener.
 */
package com.belvilor.android.general_aged.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.widget.CircleImageView;

public class OldProfileView extends AbsProfileView implements View.OnClickListener {
    private LinearLayout profileContainer;// 个人中心容器

    public OldProfileView(Context context) {
        this(context, false);
    }

    public OldProfileView(Context context, boolean childMode) {
        super(context, childMode);
        // Runs after super has stored childMode, because addProfileItems reads that flag to decide
        // on the child link.
        initView();
    }

    public OldProfileView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // This constructor never sets childMode, so a view built from XML attributes never shows
        // the child link.
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_profile_content, this);
        profileContainer = (LinearLayout) findViewById(R.id.llayout_profiles);
        addProfileItems();
    }

    /**
     * 生成个人中心条目
     */
    private void addProfileItems() {
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.include_item_profile, null);
            CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.cimg_profile);
            TextView tvProfileName = (TextView) view.findViewById(R.id.tv_profile_name);
            TextView tvHotTopicNames = (TextView) view.findViewById(R.id.tv_hottopic_names);
            view.setOnClickListener(this);

            profileContainer.addView(view);
            // A spacer follows every row, including the last, so the four rows add eight children
            // before any child link.
            profileContainer.addView(getDividerView());
        }
        if (childMode) {
            TextView item = new TextView(getContext());
            item.setText("前往儿童版  >");
            item.setTextColor(getResources().getColor(R.color.color_22));
            item.setPadding(10, 10, 0, 10);
            item.setOnClickListener(this);
            // This tag is the string onClick passes to the listener when the link is tapped.
            item.setTag("general_child");
            item.setBackgroundColor(getResources().getColor(R.color.blue_diamond));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            profileContainer.addView(item, layoutParams);
            profileContainer.addView(getDividerView());
        }
    }

    /**
     * 默认分隔元素
     */
    private View getDividerView() {
        final View view = new View(getContext());
        final int pixels = getResources().getDimensionPixelSize(R.dimen.global_padding);
        // It spans the full width and is global_padding pixels tall. It has no background, so it
        // shows as blank space.
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pixels));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // A view without a tag passes null to the listener.
            listener.onProfileSelected((String) view.getTag());
        }
    }
}
