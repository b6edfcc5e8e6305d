/*
 * Eyebrow colour tab: the plain ColorTab grid with no overrides.
 */
package fragment;

public class EyeBrowsColor extends ColorTab {
}
