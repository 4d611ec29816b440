/*
 * Reuses HomeFragment's view as the splash and reveals its skip button, whose clicks are passed to
 * skipListener, a public field the host sets.
 */
package app.webbridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnonia.main.R;

/**
 * 启动页：启动图加跳过按钮
 */
public class SplashFragment extends HomeFragment {
    public View.OnClickListener skipListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View skip = view.findViewById(R.id.splash_skip);
        skip.setVisibility(View.VISIBLE);
        // The click reads skipListener at click time, so a listener set after the view is built
        // still works; while it is null, a click does nothing.
        skip.setOnClickListener(v -> {
            if (skipListener != null) {
                skipListener.onClick(v);
            }
        });
        return view;
    }
}
