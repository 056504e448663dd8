package com.pridelix.wspay.model.volley;

/**
 * 服务端统一返回：returnCode、returnMsg、content（type 为 1 时经过编码）。
 */
class ReturnMessage {
    private int returnCode;
    private String returnMsg;
    private String content;
    private int type;

    public int getReturnCode() { return returnCode; }

    public String getReturnMsg() { return returnMsg; }

    public String getContent() { return content; }

    public int getType() { return type; }
}
