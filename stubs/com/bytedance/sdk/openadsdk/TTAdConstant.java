package com.bytedance.sdk.openadsdk;

/** Stand-in for the ByteDance ad SDK's constants, which can't be had here. */
public interface TTAdConstant {
    enum RitScenes { CUSTOMIZE_SCENES }
}
