/*
 * Reply body that maps the adpos_id, result_info and error_type JSON fields onto public string
 * fields.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class AdErrorResponse extends BaseResponse {

    @JSONField(name = "adpos_id")
    public String adposId;

    @JSONField(name = "result_info")
    public String resultInfo;

    @JSONField(name = "error_type")
    public String errorType;

}
