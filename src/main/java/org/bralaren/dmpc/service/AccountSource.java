package org.bralaren.dmpc.service;

/**
 * 控制账户接口
 */
public interface AccountSource {
}
