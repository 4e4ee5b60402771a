/*
 * Builds lazy cache key generators for one business name, each key namespaced under "kylin",
 * covering domains by id, available URLs, check plans and plan references.
 */
package com.zennerix.kylin._super.sdk;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

public class CacheKey {

    private final String business;

    public CacheKey(String business) {
        this.business = business;
    }

    /**
     * String.valueOf turns a null id into the text "null", so every null id shares one key.
     */
    KeyGenerator hashDomains(String id) {
        return () -> KeyBuilder.build("kylin", business, "domain", String.valueOf(id));
    }

    KeyGenerator hashAvailableUrl() {
        return () -> KeyBuilder.build("kylin", business, "url");
    }

    KeyGenerator hashCheckPlan() {
        return () -> KeyBuilder.build("kylin", business, "check_plan");
    }

    KeyGenerator hashCheckPlanRef() {
        return () -> KeyBuilder.build("kylin", business, "check_plan_ref");
    }

}
