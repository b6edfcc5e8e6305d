/*
 * Beard colour tab; it inherits ColorTab's swatch grid and tap handling unchanged.
 */
package fragment;

public class BeardColor extends ColorTab {
}
