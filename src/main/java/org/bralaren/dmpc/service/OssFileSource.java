package org.bralaren.dmpc.service;

/**
 * 媒体文件接口
 */
public interface OssFileSource {
}
