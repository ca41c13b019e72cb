/*
 * Codes run from 1 to 9 in declaration order, with one distinct value per step, so they can be
 * compared directly with a Message's what.
 */
package com.dalritro.pipi.wallpaper.launcher

/**
 * 启动流程中各步骤完成时发出的消息，code 为 Handler 消息的 what
 */
enum class LaunchMessage(val code: Int) {
    INIT(1),
    REQUEST_USER_INFO(2),
    REQUEST_PLATFORM_INFO(3),
    REQUEST_VIDEO_RINGTONE_INFO(4),
    REQUEST_AB_CODE(5),
    REQUEST_MAIN_TAB(6),
    REQUEST_AD_SWITCH(7),
    REQUEST_APP_CONFIG(8),
    EXECUTE_AD_AND_GO(9)
}
