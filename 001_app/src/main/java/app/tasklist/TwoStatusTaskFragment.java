/*
 * List fragment whose requests always send 2 as the status filter.
 */
package app.tasklist;

public class TwoStatusTaskFragment extends BaseTaskFragment{
    @Override
    public final int getStatusFilter() {
        return 2;
    }

}
