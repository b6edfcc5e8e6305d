/*
 * Item tab showing row 6 of both the male and the female thumbnail tables.
 */
package fragment;

public class HairStyle extends ItemTab {

    public HairStyle() {
        super(6, 6);
    }
}
