// Stand-in for the ArcGIS Runtime SDK's QueryParameters (not served): the where clause of a feature query.
package com.esri.arcgisruntime.data;

public class QueryParameters {
    private String whereClause;

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }
}
