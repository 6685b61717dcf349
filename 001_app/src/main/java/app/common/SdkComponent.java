/*
 * Marker interface with no members; SdkContext is the type in this code that implements it.
 */
package app.common;

public interface SdkComponent {

}
