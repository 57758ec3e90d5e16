// Stand-in for Cling's ActionInvocation (repackaged Cling UPnP library, not served by any
// registry): one call of a named action on a service, with its input and output arguments.
package com.belvilor.android.general_aged.dlna.cling.model.action;

import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;

import java.util.HashMap;
import java.util.Map;

public class ActionInvocation {

    private final Service<?, ?> service;
    private final String actionName;
    private final Map<String, String> input = new HashMap<>();
    private final Map<String, String> output = new HashMap<>();

    public ActionInvocation(Service<?, ?> service, String actionName) {
        this.service = service;
        this.actionName = actionName;
    }

    public Service<?, ?> getService() {
        return service;
    }

    public String getActionName() {
        return actionName;
    }

    public ActionInvocation setInput(String name, String value) {
        input.put(name, value);
        return this;
    }

    public String getInput(String name) {
        return input.get(name);
    }

    public void setOutput(String name, String value) {
        output.put(name, value);
    }

    public String getOutput(String name) {
        return output.get(name);
    }
}
