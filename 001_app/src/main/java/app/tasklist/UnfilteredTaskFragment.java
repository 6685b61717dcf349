/*
 * List fragment whose requests always send -1 as the status filter.
 */
package app.tasklist;

public class UnfilteredTaskFragment extends BaseTaskFragment{
    @Override
    public final int getStatusFilter() {
        return -1;
    }

}
