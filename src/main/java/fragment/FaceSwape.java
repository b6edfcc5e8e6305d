/*
 * Item tab showing row 1 of both the male and the female thumbnail tables.
 */
package fragment;

public class FaceSwape extends ItemTab {

    public FaceSwape() {
        super(1, 1);
    }
}
