/* Stand-in for the navigation SDK's AmapNaviType (native engine, no registry serves it). */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE
}
