package com.belvilor.android.general_aged.ui.extendviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.content.CardContent;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The VIP filter rows: each choice is reported with the choices of the other rows. */
@RunWith(RobolectricTestRunner.class)
public class VipVideoFilterViewTest {

    private final List<String> reported = new ArrayList<>();
    private boolean loading;

    private static CardContent.VideoFilter filter(String type, String... conditions) {
        CardContent.VideoFilter filter = new CardContent().new VideoFilter();
        filter.type = type;
        filter.conditions = Arrays.asList(conditions);
        return filter;
    }

    /** Taps condition i of filter row (items alternate with dividers). */
    private static void tap(VipVideoFilterView view, int row, int i) {
        ViewGroup list = (ViewGroup) view.getChildAt(row).findViewById(com.belvilor.android.general_aged.R.id.ll_vip_video_filter);
        list.getChildAt(2 * i).performClick();
    }

    @Test
    public void choicesOfAllRowsAreReportedAndIgnoredWhileLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VipVideoFilterView view = new VipVideoFilterView(activity);
        view.setOnSelectFilterListener(new VipVideoFilterView.OnSelectFilterListener() {
            @Override
            public void onFilterSelected(String filter) {
                reported.add(filter);
            }

            @Override
            public boolean isSelectable() {
                return !loading;
            }
        });
        view.setVipVideoFilterList(Arrays.asList(filter("area", "全部", "内地", "香港"), filter("year", "全部", "2020")));

        tap(view, 0, 1);
        tap(view, 1, 1);
        tap(view, 0, 2);
        loading = true;
        tap(view, 0, 0);

        assertEquals(3, reported.size());
        assertEquals(JsonParser.parseString("{\"area\":\"内地\"}"), JsonParser.parseString(reported.get(0)));
        assertEquals(JsonParser.parseString("{\"area\":\"香港\",\"year\":\"2020\"}"), JsonParser.parseString(reported.get(2)));
    }
}
