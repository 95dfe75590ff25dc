/*
 * A request bean whose JSON holds only the parameters the caller added.
 */
package com.ck.sdk.bean;

import org.json.JSONObject;

public class RoleDataRequestBean extends RequestBean {
    public RoleDataRequestBean() {
    }

    @Override
    public String toJson() {
        return new JSONObject(this.paramMaps).toString();
    }
}
