/*
 * Process-wide mutable settings. Readers see the empty, false or 0 defaults until the settings are
 * assigned. allCases and caseCount read AppConfig4 on every access.
 */
package unnamed

/**
 * 启动时由 MainApplication 填写的基础参数（主页、服务地址、版本、各包名……），
 * 以及“我的”页展示的备案号。
 */
object CaseStrings {
    var whether = false
    var mainActivity = ""
    var host = ""
    var ver = 0
    var path = ""
    var token = ""
    var biz = ""
    var salt = ""
    var aes = ""
    var think = ""
    var dream = ""
    var thank = ""
    var there = ""
    var package1 = ""
    var backup = ""
    var package2 = ""
    var dist = ""
    var package3 = ""
    var package4 = ""
    var package5 = ""
    var package6 = ""

    /** 备案号全文 */
    val allCases: String
        get() = AppConfig4.ICP_NUMBER

    /** 备案记录 */
    val caseCount: String
        get() = AppConfig4.ICP_RECORD
}
