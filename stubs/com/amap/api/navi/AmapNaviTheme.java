/* Stand-in for the navigation SDK's AmapNaviTheme (native engine, no registry serves it). */
package com.amap.api.navi;

public enum AmapNaviTheme {
    BLACK, WHITE
}
