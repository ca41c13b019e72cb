/*
 * key is the constant's name, so issues_3 gives "issues_3", and renaming a constant changes the
 * key stored with answers.
 */
package com.dalritro.pipi.wallpaper.lock.secret

/**
 * 文字锁密保问题，key 为问题的标识，也是和答案一起保存的问题
 */
enum class IssuesEnum {
    issues_1,
    issues_2,
    issues_3,
    issues_4,
    issues_5,
    issues_6;

    val key: String get() = name
}
