/*
 * Holds a mutable static key string naming a guide step.
 */
package app.drarebex.details;

public class GuideStepKeys implements GuideStepMarker{
  public static String guideStepKey = "guide_screenshot_task_step3";
}
