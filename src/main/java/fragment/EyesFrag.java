/*
 * Item tab showing row 2 of both the male and the female thumbnail tables.
 */
package fragment;

public class EyesFrag extends ItemTab {

    public EyesFrag() {
        super(2, 2);
    }
}
