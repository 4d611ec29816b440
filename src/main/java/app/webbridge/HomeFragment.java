/*
 * Inflates the splash layout as a home image: a tap on the image goes to clickListener, and the
 * skip control is hidden.
 */
package app.webbridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evnonia.main.R;

/**
 * 启动首页图
 */
public class HomeFragment extends Fragment {
    /**
     * Read at tap time, so it may be set after the view is created; while it is null, taps do
     * nothing.
     */
    public View.OnClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        view.findViewById(R.id.splash_image).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        // The layout is shared with the splash screen, so its skip control is hidden for the home
        // image.
        view.findViewById(R.id.splash_skip).setVisibility(View.GONE);
        return view;
    }
}
