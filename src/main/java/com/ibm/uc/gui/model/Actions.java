/*
 * Maps integer keys to CommandActions, filled by the subclass's initActions during construction.
 */
package com.ibm.uc.gui.model;

import java.util.HashMap;
import java.util.Map;

public abstract class Actions {

    private Map actionsMap = new HashMap();

    protected Actions() {
        super();
        // Runs before subclass field initializers, so initActions must not rely on them.
        initActions();
    }

    protected abstract void initActions();

    protected void putAction(int key, CommandAction action) {
        actionsMap.put(new Integer(key), action);
    }

    public CommandAction getAction(int key) {
        return (CommandAction) actionsMap.get(new Integer(key));
    }
}
