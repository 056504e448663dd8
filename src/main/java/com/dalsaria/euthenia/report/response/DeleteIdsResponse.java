/*
 * Reads the "deleteids" array of a response into a list of longs, in array order.
 */
package com.dalsaria.euthenia.report.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteIdsResponse extends BaseResponse {

    private List<Long> deleteIds;

    @Override
    protected void parseBody(JSONObject object) throws Throwable {
        // The list is always non-null after parsing, and it is empty when the key is absent, not
        // an array, or empty.
        deleteIds = new ArrayList<>();

        JSONArray jsonArray = object.optJSONArray("deleteids");
        if (null != jsonArray && jsonArray.length() > 0) {
            for (int i = 0; jsonArray.length() > i; i++) {
                // getLong throws for an entry that cannot be read as a number, and that exception
                // propagates out of parseBody.
                deleteIds.add(jsonArray.getLong(i));
            }
        }
    }

    public List<Long> getDeleteIds() {
        return deleteIds;
    }

    public void setDeleteIds(List<Long> deleteIds) {
        this.deleteIds = deleteIds;
    }
}
