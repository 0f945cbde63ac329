/*
 * Map data access. It queues an HTTP query for service names, parses the reply into a
 * ServiceListResult and turns that into feature-service URLs. It then either adds each URL as a
 * layer on a MapView or loads and queries each URL as a table. Query results arrive asynchronously
 * through FeatureQueryTask and FeatureQueryDoneTask, which fill caller-owned lists and signal the
 * package-private handler. buildLabelItems turns one feature's attribute map into label entries.
 */
package org.bralaren.dmpc.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.Gson;
import com.melvarix.threadpool.HttpHelper;
import com.melvarix.threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bralaren.dmpc.model.ServiceListResult;
import org.bralaren.dmpc.view.activity.MainActivity;

/**
 * 地图数据存取类
 */

public class MapDataRepository implements MapDataSource {
    /**
     * Only grows: each query appends one task, and that task's index is passed with the whole list
     * to executeFrom.
     */
    private List<Runnable> tasks = new ArrayList<>();
    private Context context;
    Handler handler;
    public MapDataRepository(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 查询服务信息
     * @param params 参数集
     */
    public void queueOssNameQuery(Map<String, String> params){
        int position = tasks.size();
        tasks.add(() -> {
            // The lambda captures params by reference, so changes to the map before the request is
            // built are included.
            HttpHelper.getInstance().getWithParams("https://portal.example/renren-api/api/oss/queryossname",params, 8,handler);
        });
        ThreadPoolManager.getInstance(MainActivity.class).executeFrom(position, tasks);
    }

    /**
     * 解析服务响应
     * @param response 响应返回体
     * @return 包含具体服务信息的JSON
     */
    public ServiceListResult parseServiceResponse(String response){
        // The full response is logged at error level first; malformed JSON makes Gson throw
        // JsonSyntaxException to the caller.
        Log.e("MapDataRepository",response);
        return new Gson().fromJson(response,ServiceListResult.class);
    }

    /**
     * 遍历解析gson生成对应的Url
     * @param serviceList gson格式的数据
     * @return 数据的Url
     */
    public  List<String> extractServiceUrls(ServiceListResult serviceList) {
        // 获取到url
        List<String> urls = new ArrayList<>();
        // Only code 0 yields URLs, in entry order, with one fixed layer URL appended last, so two
        // entries give three URLs. Any other code returns an empty list.
        if (serviceList.getCode() == 0) {
            List<ServiceListResult.ServiceEntry> entries = serviceList.getData();
            for (int i = 0; i < entries.size(); i++) {
                urls.add(entries.get(i).getUrl());
            }
            urls.add("http://203.0.113.10:6080/arcgis/rest/services/DMPC/zsdm/MapServer/15");
        }
        return  urls;
    }

    /**
     * 将url返回的data数据加载到对应的地图图层中
     * @param mapView 视图数据
     * @param urls 数据的Url
     * @param featureLayers 生成的Feature图层
     */
    public void addFeatureLayers(MapView mapView, List<String> urls, List<FeatureLayer> featureLayers) {
        // Layers are appended in URL order, so featureLayers.get(i) matches urls.get(i) only if
        // featureLayers started empty.
        for (int i = 0; i < urls.size(); i++) {
            ServiceFeatureTable table = new ServiceFeatureTable(urls.get(i));
            FeatureLayer featureLayer = new FeatureLayer(table);
            featureLayers.add(featureLayer);
            mapView.getMap().getOperationalLayers().add(featureLayer);

        }

    }

    /**
     * 加载FeatureTables
     * @param attributeList 加载feature的属性
     * @param geometryList featuretables中geometry，被返回的要素
     * @param urls 将加载table的url
     * @param whereClause 查询语句
     */
    public void loadFeatureTables(List<Map<String, Object>> attributeList, List<Geometry> geometryList, List<String> urls, String whereClause) {
        // Results from any earlier call are dropped first, because the query tasks only append.
        if (attributeList != null && attributeList.size() > 0) {
            attributeList.clear();
        }
        if (geometryList != null && geometryList.size() > 0) {
            geometryList.clear();
        }
        for (int i = 0; i < urls.size(); i++) {
            // create table from service URL and load it
            ServiceFeatureTable table = new ServiceFeatureTable(urls.get(i));
            table.loadAsync();
            // add feature table done loading listener
            table.addDoneLoadingListener(new FeatureQueryTask(this,whereClause,table,attributeList,geometryList));
        }
    }

    /**
     * 按照要求构建不同的标签
     *
     * @param mapAttrs 传入的属性信息
     * @return 生成的标签列表 BZDM：标准地名 DMLLJHY、DMLL：地名来历 DMHY：地名含义 DLSTGK：实体概括
     */
    public List<Map<String, Object>> buildLabelItems(Map<String, Object> mapAttrs) {
        List<Map<String, Object>> attrList = new ArrayList<>() ;

        // Each attribute becomes its own one-entry map, in mapAttrs iteration order, so the inner
        // loop sees exactly one entry per map.
        for (Map.Entry<String, Object> e : mapAttrs.entrySet()) {
            Map<String,Object> feaAttr = new HashMap<>();
            feaAttr.put(e.getKey(),e.getValue());
            attrList.add(feaAttr);
        }
        List<Map<String, Object>> items = new ArrayList<>();

        for (int i = 0; i < attrList.size(); i ++){

            for (Map.Entry<String, Object> e : attrList.get(i).entrySet()) {

                // Only these five keys produce items, and other attributes are dropped. A null or
                // empty value becomes 无. DMLLJHY and DMLL share the label 地名来历, which can create
                // the duplicates handled below.
                switch (e.getKey()) {

                    case "BZDM":

                        Map<String, Object> nameMap = new HashMap<>();
                        if (e.getValue() != null && !e.getValue().equals("")) {
                            nameMap.put("标准地名", e.getValue());
                        } else {
                            nameMap.put("标准地名", "无");
                        }
                        items.add(nameMap);
                        break;
                    case "DMLLJHY":

                        Map<String, Object> comeMap = new HashMap<>();
                        if (e.getValue() != null && !e.getValue().equals("")) {
                            comeMap.put("地名来历", e.getValue());
                        } else {
                            comeMap.put("地名来历", "无");
                        }
                        items.add(comeMap);
                        break;
                    case "DMLL":
                        Map<String, Object> comeMap1 = new HashMap<>();
                        if (e.getValue() != null && !e.getValue().equals("")) {
                            comeMap1.put("地名来历", e.getValue());
                        } else {
                            comeMap1.put("地名来历", "无");
                        }
                        items.add(comeMap1);
                        break;
                    case "DMHY":

                        Map<String, Object> meanMap = new HashMap<>();
                        if (e.getValue() != null && !e.getValue().equals("")) {
                            meanMap.put("地名含义", e.getValue());
                        } else {
                            meanMap.put("地名含义", "无");
                        }
                        items.add(meanMap);

                        break;

                    case "DLSTGK":
                        Map<String, Object> entityMap = new HashMap<>();
                        if (e.getValue() != null && !e.getValue().equals("")) {
                            entityMap.put("实体概括", e.getValue());
                        } else {
                            entityMap.put("实体概括", "无");
                        }
                        items.add(entityMap);
                        break;

                }

            }
        }

        // value counts 地名来历 items, index keeps the first position and saveIndex the last; with
        // three such items only the first and last are compared.
        int value = 0;

        int index = 0;
        int saveIndex = 0;

        // 统计"地名来历"出现的次数及位置
        for (int i = 0; i < items.size(); i++) {

            for (Map.Entry<String,Object> entry : items.get(i).entrySet()){

                if (entry.getKey().equals("地名来历")){
                    value++;
                    if (value == 1){
                        index = i;
                    }else{
                        saveIndex = i;
                    }

                }

            }

        }
        // 出现多条"地名来历"时只保留一条，优先保留有内容的
        if (value > 1){
            // Example: [标准地名, 地名来历=无, 地名含义, 地名来历=由来] gives value 2, index 1, saveIndex 3; store1
            // is 无, so item 1 is removed. When both have content, the first is removed.
            String store1 = "" + items.get(index).get("地名来历");
            String store2 = "" + items.get(saveIndex).get("地名来历");
            if (store1 != null && !store1.equals("无")){
                if (store2 != null && !store2.equals("无")){
                    items.remove(index);
                }else {
                    items.remove(saveIndex);
                }
            }else {
                items.remove(index);
            }
        }

        return  items;
    }

}
