/*
 * Item tab showing row 10 of both the male and the female thumbnail tables.
 */
package fragment;

public class EarFrag extends ItemTab {

    public EarFrag() {
        super(10, 10);
    }
}
