/*
 * Receives the value chosen in a dialog as a string.
 */
package com.dranevex.izichan.ui;

public interface DialogCallback {
    public void getSelectedValue(String value);
}
