// Stand-in for Baidu's InfoWindow.
package com.baidu.mapapi.map;

public class InfoWindow {
}
