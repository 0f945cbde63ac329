package org.bralaren.dmpc.model;

import java.io.Serializable;

/**
 * The login endpoint's answer: code 0 on success, otherwise msg says why. Passed to MainActivity
 * as the "user" extra.
 */
public class LoginResult implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
