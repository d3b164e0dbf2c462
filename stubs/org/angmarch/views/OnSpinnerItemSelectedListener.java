package org.angmarch.views;

import android.view.View;

/**
 * Stand-in for NiceSpinner's OnSpinnerItemSelectedListener: told of the item picked.
 */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
