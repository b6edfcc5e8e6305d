/*
 * Item tab showing male row 9 and female row 8 of the thumbnail tables.
 */
package fragment;

public class HeadWearFrag extends ItemTab {

    public HeadWearFrag() {
        super(9, 8);
    }
}
