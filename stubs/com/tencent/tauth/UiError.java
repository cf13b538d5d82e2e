// Stand-in for Tencent QQ's UiError.
package com.tencent.tauth;

public class UiError {
}
