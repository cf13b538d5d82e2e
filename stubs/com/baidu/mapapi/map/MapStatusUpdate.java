// Stand-in for Baidu's MapStatusUpdate.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    MapStatusUpdate() {
    }
}
