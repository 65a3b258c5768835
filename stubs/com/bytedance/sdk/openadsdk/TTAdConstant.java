/* Stand-in for the ByteDance ad SDK's constants, which can't be had here. */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes { CUSTOMIZE_SCENES }
}
