/*
 * Calls runDeferred on the owner's task, reading owner.task when run rather than when constructed.
 */
package app.drarebex.details;

public class PresenterCallRunnable implements Runnable
{
  public final DeferredTaskOwner owner;

  public PresenterCallRunnable(DeferredTaskOwner owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.task.runDeferred();
  }
}
