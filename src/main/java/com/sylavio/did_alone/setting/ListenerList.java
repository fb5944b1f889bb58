/*
 * Holds listeners of type L in insertion order; fireEvent passes each one, in turn, to a
 * FireHandler that makes the actual call.
 */
package com.sylavio.did_alone.setting;

import java.util.ArrayList;
import java.util.List;

class ListenerList<L> {
    private List<L> listenerList = new ArrayList<L>();

    public interface FireHandler<L> {
        void fireEvent(L listener);
    }

    public void add(L l) {
        listenerList.add(l);
    }

    public void fireEvent(FireHandler<L> fireHandler) {
        // iterate over a copy so handlers may add or remove listeners
        List<L> copy = new ArrayList<L>(listenerList);

        for (L l : copy) {
            fireHandler.fireEvent(l);
        }
    }

    public void remove(L l) {
        listenerList.remove(l);
    }

    /**
     * Returns the backing list itself, so changes made through it affect later events.
     */
    public List<L> getListenerList() {
        return listenerList;

    }
}
