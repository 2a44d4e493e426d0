// Stand-in for the Facebook SDK's ShareOpenGraphAction: an Open Graph action and its objects.
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An action type ("<namespace>:complete") and the objects it acts on by name, made with Builder.
 */
public class ShareOpenGraphAction {
    public final String actionType;
    public final Map<String, ShareOpenGraphObject> objects;

    private ShareOpenGraphAction(String actionType, Map<String, ShareOpenGraphObject> objects) {
        this.actionType = actionType;
        this.objects = objects;
    }

    @Override
    public String toString() {
        return actionType + " " + objects;
    }

    public static class Builder {
        private String actionType;
        private final Map<String, ShareOpenGraphObject> objects = new LinkedHashMap<>();

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject object) {
            objects.put(key, object);
            return this;
        }

        public ShareOpenGraphAction build() {
            return new ShareOpenGraphAction(actionType, new LinkedHashMap<>(objects));
        }
    }
}
