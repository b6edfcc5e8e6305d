/*
 * Item tab showing row 4 of both the male and the female thumbnail tables.
 */
package fragment;

public class MouthFrag extends ItemTab {

    public MouthFrag() {
        super(4, 4);
    }
}
