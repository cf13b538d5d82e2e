// Stand-in for Umeng's SnsPlatform.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
