/*
 * Marks the scope a suspend lambda is invoked in.
 */
package unnamed;

public interface ScopeHandle {
}
