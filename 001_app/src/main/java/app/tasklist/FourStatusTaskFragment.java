/*
 * List fragment whose requests always send 4 as the status filter.
 */
package app.tasklist;

public class FourStatusTaskFragment extends BaseTaskFragment {

    @Override
    public final int getStatusFilter() {
        return 4;
    }
}
