package com.garrilix.common.bean.walk;

/** Posted when WeChat authorisation returns, with its code and the position of the requester. */
public class BindWXEvent {
    private final String code;
    private final String position;

    public BindWXEvent(String code, String position) {
        this.code = code;
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public String getPosition() {
        return position;
    }
}
