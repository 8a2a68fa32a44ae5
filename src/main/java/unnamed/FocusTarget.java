/*
 * Marks the view that hosts the Flutter UI, so focus can return there after a dialog closes.
 */
package unnamed;

public interface FocusTarget {
}
