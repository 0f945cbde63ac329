package org.bralaren.dmpc.model;

import java.io.Serializable;

/**
 * The register endpoint's answer: code 0 on success, otherwise msg says why.
 */
public class RegisterResult implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
