package beer.devs.nativepackets.api;

/**
 * Scheduler entry points provided by the platform adapter.
 */
@AnyThread
public interface SchedulerAccess {
  /**
   * Handle to a scheduled task.
   */
  @FunctionalInterface
  interface ScheduledTask {
    void cancel();
  }

  /**
   * Every scheduling method takes an owner object first, and cancel(Object) also takes an owner.
   */
  ScheduledTask global(Object owner, Runnable task);

  ScheduledTask globalLater(Object owner, Runnable task, long delayTicks);

  /**
   * Takes a separate retired Runnable in addition to the task itself.
   */
  ScheduledTask entity(Object owner, Object entity, Runnable task, Runnable retired);

  /**
   * Runs an entity task after a delay in ticks.
   *
   * @throws UnsupportedOperationException by default, when delayed scheduling is not supported
   */
  default ScheduledTask entityLater(
      Object owner,
      Object entity,
      Runnable task,
      Runnable retired,
      long delayTicks
  ) {
    throw new UnsupportedOperationException("Delayed entity scheduling is not supported");
  }

  ScheduledTask region(Object owner, Object location, Runnable task);

  /**
   * Submits a region task after a delay in ticks.
   */
  default ScheduledTask regionLater(Object owner, Object location, Runnable task, long delayTicks) {
    // Throws by default like entityLater, so delayed region tasks work only where an adapter
    // overrides this.
    throw new UnsupportedOperationException("Delayed region scheduling is not supported");
  }

  ScheduledTask async(Object owner, Runnable task);

  /**
   * Ownership checks mirror the entity and region scheduling targets.
   */
  boolean ownsEntity(Object entity);

  boolean ownsRegion(Object location);

  void cancel(Object owner);
}
