/*
 * Callback for a row click, given the row view and its position.
 */
package app.recycler;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
