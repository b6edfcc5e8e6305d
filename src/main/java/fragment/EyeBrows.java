/*
 * Item tab showing row 3 of both the male and the female thumbnail tables.
 */
package fragment;

public class EyeBrows extends ItemTab {

    public EyeBrows() {
        super(3, 3);
    }
}
