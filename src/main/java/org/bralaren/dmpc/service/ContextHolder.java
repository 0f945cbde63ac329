package org.bralaren.dmpc.service;

/**
 * Android上下文支持提供
 */
public interface ContextHolder {
}
