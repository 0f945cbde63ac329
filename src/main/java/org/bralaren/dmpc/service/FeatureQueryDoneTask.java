/*
 * Completion listener for one feature query started by FeatureQueryTask. It reads the finished
 * result and appends each feature whose BZDM is not yet present to the task's attribute and
 * geometry lists. It then sends empty message 7 to the repository's handler. The lists are shared
 * by every table queried in one loadFeatureTables call, so a BZDM already added from another table
 * also blocks the feature.
 */
package org.bralaren.dmpc.service;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;

import java.util.Map;
import java.util.concurrent.ExecutionException;

class FeatureQueryDoneTask implements Runnable {
    final  FeatureQueryTask queryTask;
    final ListenableFuture<FeatureQueryResult> future;

    FeatureQueryDoneTask(FeatureQueryTask task, ListenableFuture<FeatureQueryResult> future) {
        this.queryTask = task;
        this.future = future;
    }

    @Override
    public void run() {
        try {
            // get the returned features from the future
            FeatureQueryResult result = future.get();
            for (Feature feature : result) {
                if (feature instanceof Feature) {
                    // get map with attributes
                    Map<String, Object> attributes = feature.getAttributes();
                    // 按BZDM去重，只添加尚未出现的要素
                    int flag = 0;
                    for (int i = 0; i < queryTask.attributeList.size(); i++) {
                        // Each stored attribute map is compared by its BZDM value, and a feature
                        // is added only when the count of matches stays 0.
                        if (((Map) queryTask.attributeList.get(i)).get("BZDM").equals(attributes.get("BZDM"))) {
                            flag++;
                        }
                    }
                    if (flag == 0) {
                        // Attributes and geometry are appended together, so index i in both lists
                        // belongs to the same feature.
                        queryTask.attributeList.add(attributes);
                        queryTask.geometryList.add(feature.getGeometry());
                    }

                }
            }
            //告知服务查询完毕
            queryTask.owner.handler.sendEmptyMessage(7);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
