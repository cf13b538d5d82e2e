// Stand-in for Qiyu's SavePowerConfig.
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
