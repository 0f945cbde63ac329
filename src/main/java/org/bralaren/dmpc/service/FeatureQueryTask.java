/*
 * Runs as a table's done-loading listener, so it starts only after its ServiceFeatureTable has
 * loaded. It queries that table with the stored where clause, loading all fields, and hands the
 * future to a FeatureQueryDoneTask. The constructor keeps the caller's list references, so the
 * done task's additions appear directly in the caller's lists.
 */
package org.bralaren.dmpc.service;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;

import java.util.List;

class FeatureQueryTask implements Runnable {

    final MapDataRepository owner;
    final String whereClause;
    final ServiceFeatureTable table;
    final List attributeList;
    final List geometryList;

    FeatureQueryTask(MapDataRepository owner, String whereClause, ServiceFeatureTable table, List attributeList, List geometryList){
        this.owner  = owner;
        this.whereClause = whereClause;
        this.table = table;
        this.attributeList = attributeList;
        this.geometryList = geometryList;
    }

    @Override
    public void run() {
        // create objects required to do a selection with a query
        QueryParameters query = new QueryParameters();
        query.setWhereClause(whereClause);
        // call select features
        ListenableFuture<FeatureQueryResult> future = table.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        // add done loading listener to fire when the selection returns
        future.addDoneListener(new FeatureQueryDoneTask(this,future));
    }
}
