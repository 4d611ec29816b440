/*
 * Shows the static title, which must be set before launch, as both the window title and centred
 * text. It tells AmapNaviPage when the page opens and closes, so the two calls pair with the
 * activity's lifecycle.
 */
package com.evnonia.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.navi.AmapNaviPage;

// The route screen: shows the navigation's title; closing it ends the navigation.
public class MapNavigationActivity extends Activity {

    public static String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        setContentView(titleView);
        AmapNaviPage.getInstance().onPageOpened(this);
    }

    @Override
    protected void onDestroy() {
        AmapNaviPage.getInstance().onPageClosed();
        super.onDestroy();
    }
}
