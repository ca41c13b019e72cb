/*
 * Ad error report payload whose declared string fields fastjson writes as error_type and
 * result_info.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @file AdErrorInfo2
 * @description: 广告错误请求信息事件
 */
public class AdErrorInfo2 extends ReportPayload {
    @JSONField(name = "error_type")
    public String errorType;
    @JSONField(name = "result_info")
    public String resultInfo;
}
