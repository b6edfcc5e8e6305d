/*
 * Item tab showing row 5 of both the male and the female thumbnail tables.
 */
package fragment;

public class NoseFragment extends ItemTab {

    public NoseFragment() {
        super(5, 5);
    }
}
