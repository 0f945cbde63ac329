package org.bralaren.dmpc.service;

/**
 * 地图数据接口
 */
public interface MapDataSource {
}
