/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package app.task.callback;

public interface Tagged {

}
