/*
 * Item tab showing male row 8 and female row 7 of the thumbnail tables.
 */
package fragment;

public class GoggleFragment extends ItemTab {

    public GoggleFragment() {
        super(8, 7);
    }
}
