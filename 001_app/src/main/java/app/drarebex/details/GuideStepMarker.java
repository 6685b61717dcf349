/*
 * Empty interface with no methods, implemented by GuideStepKeys.
 */
package app.drarebex.details;

public interface GuideStepMarker {
}
