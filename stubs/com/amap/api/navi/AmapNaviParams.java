/* Stand-in for the navigation SDK's AmapNaviParams (native engine, no registry serves it): the route to show. */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start;
    private final List<Poi> ways;
    private final Poi end;
    private final AmapNaviType naviType;
    private final AmapPageType pageType;
    private boolean showExitNaviDialog;
    private AmapNaviTheme theme;
    private boolean secondActionVisible;

    /**
     * This stub only stores these values; the navigation SDK's route page plans its route between
     * these points.
     */
    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }

    public void setShowExitNaviDialog(boolean show) {
        showExitNaviDialog = show;
    }

    public void setTheme(AmapNaviTheme theme) {
        this.theme = theme;
    }

    public void setSecondActionVisible(boolean visible) {
        secondActionVisible = visible;
    }
}
