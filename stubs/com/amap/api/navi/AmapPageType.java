/* Stand-in for the navigation SDK's AmapPageType (native engine, no registry serves it). */
package com.amap.api.navi;

public enum AmapPageType {
    NAVI, ROUTE
}
