/*
 * List fragment whose requests always send 3 as the status filter.
 */
package app.tasklist;

public class ThreeStatusTaskFragment extends BaseTaskFragment{
    @Override
    public final int getStatusFilter() {
        return 3;
    }

}
