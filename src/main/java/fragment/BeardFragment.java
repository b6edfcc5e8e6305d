/*
 * Item tab showing row 7 of both the male and the female thumbnail tables.
 */
package fragment;

public class BeardFragment extends ItemTab {

    public BeardFragment() {
        super(7, 7);
    }
}
