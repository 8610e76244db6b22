package com.landatix.adapter;

/**
 * Tiles of the property-service grid: icon and name, shown as the service grid shows its cells.
 */
public class ZhangDanJiaoFeiAdapter extends QtfwGridAdapter {
}
