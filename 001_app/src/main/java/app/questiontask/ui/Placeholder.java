/*
 * Declares an empty class with no fields or methods.
 */
package app.questiontask.ui;

public class Placeholder {
}
