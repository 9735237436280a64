/*
 * Keeps a registry of write-completion callbacks that listeners attach to outbound packet writes,
 * so they can be completed when the write ends, aborted per owner or all at once, or failed per
 * connection. A Group collects the callbacks of one dispatch and registers each as a Pending entry
 * here, while the tracker's lock guards the pending map, the aborted-owner list and the stopped
 * flag. Whichever path first removes an entry from the map runs its callback, so each callback
 * runs at most once. Aborts, failures and rejections are handed to the connection's event loop
 * when called from another thread.
 */
package beer.devs.nativepackets.core.event;

import beer.devs.nativepackets.adapterapi.NativeConnectionContext;
import beer.devs.nativepackets.adapterapi.NativePacketCompletion;
import beer.devs.nativepackets.api.EventLoopHandle;
import beer.devs.nativepackets.api.PacketSendCompletion;
import beer.devs.nativepackets.api.PacketSendResult;

import java.lang.ref.WeakReference;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Objects;

/// Tracks listener-created completions for independent outbound packet writes.
public final class PacketSendCompletionTracker {
  private final System.Logger logger = System.getLogger(PacketSendCompletionTracker.class.getName());
  /**
   * Identity map used as a set of registered entries; Pending does not override equals, so entries
   * are matched by identity.
   */
  private final IdentityHashMap<Pending, Boolean> pending = new IdentityHashMap<>();
  /**
   * Weak references let an aborted owner be collected once nothing else holds it; cleared
   * references are pruned during scans.
   */
  private final ArrayList<WeakReference<Object>> abortedOwners = new ArrayList<>();
  /**
   * Set by abortAll() and never reset, so every later registration is answered with aborted.
   */
  private boolean stopped;

  /// Creates a write-completion group for a connection and its event loop.
  public Group group(NativeConnectionContext connection, EventLoopHandle eventLoop) {
    return new Group(this,
      Objects.requireNonNull(connection, "connection"),
      Objects.requireNonNull(eventLoop, "eventLoop"));
  }

  /// Aborts every pending write completion registered by an object.
  ///
  /// The owner stays marked as aborted until [#acceptOwner(Object)] clears it, so later registrations are rejected.
  public void abortOwner(Object owner) {
    Objects.requireNonNull(owner, "owner");
    synchronized (this) {
      // Marking before the scan means a registration racing with this call is either already in
      // the map and found, or rejected by add().
      this.rememberAbortedOwner(owner);
    }
    this.completeMatching(owner, null, PacketSendResult.aborted());
  }

  /// Clears the abort marker of an owner.
  public synchronized void acceptOwner(Object owner) {
    Objects.requireNonNull(owner, "owner");
    // Iterates backwards so removals do not shift indexes still to be visited; cleared references
    // are pruned on the way.
    for (var index = this.abortedOwners.size() - 1; index >= 0; index--) {
      var value = this.abortedOwners.get(index).get();
      if (value == null || value == owner) {
        this.abortedOwners.remove(index);
      }
    }
  }

  /// Fails every pending completion of a connection.
  public void failConnection(NativeConnectionContext connection, Throwable cause) {
    // A null owner matches any owner, so every entry of this connection is failed.
    this.completeMatching(null, Objects.requireNonNull(connection, "connection"), PacketSendResult.failed(cause));
  }

  /// Aborts all pending completions and rejects future registrations.
  public void abortAll() {
    synchronized (this) {
      this.stopped = true;
    }
    this.completeMatching(null, null, PacketSendResult.aborted());
  }

  private void completeMatching(
    Object owner,
    NativeConnectionContext connection,
    PacketSendResult result
  ) {
    // Matches are copied under the lock and completed after it is released, so callbacks and
    // event-loop submission never run while holding it; an entry completed concurrently is skipped
    // because claim() fails.
    var matches = new ArrayList<Pending>();
    synchronized (this) {
      for (var value : this.pending.keySet()) {
        if ((owner == null || value.owner == owner) && (connection == null || value.connection == connection)) {
          matches.add(value);
        }
      }
    }
    for (var value : matches) {
      value.completeOnEventLoop(result);
    }
  }

  /**
   * Returns null when registered; otherwise the result the caller must deliver itself: aborted if
   * stopped or the owner is aborted, failed with ClosedChannelException if the connection is
   * already closed.
   */
  private synchronized PacketSendResult add(Pending value) {
    if (this.stopped || this.isAbortedOwner(value.owner)) {
      return PacketSendResult.aborted();
    }
    if (value.connection.closed()) {
      return PacketSendResult.failed(new ClosedChannelException());
    }
    this.pending.put(value, Boolean.TRUE);
    return null;
  }

  /**
   * True only for the first caller, which makes removal the single point deciding who runs a
   * callback.
   */
  private synchronized boolean remove(Pending value) {
    return this.pending.remove(value) != null;
  }

  private void rememberAbortedOwner(Object owner) {
    if (this.isAbortedOwner(owner)) {
      return;
    }
    this.abortedOwners.add(new WeakReference<>(owner));
  }

  /**
   * Compares by identity and prunes cleared references while scanning; callers hold the tracker
   * lock.
   */
  private boolean isAbortedOwner(Object owner) {
    var found = false;
    for (var index = this.abortedOwners.size() - 1; index >= 0; index--) {
      var value = this.abortedOwners.get(index).get();
      if (value == null) {
        this.abortedOwners.remove(index);
      } else if (value == owner) {
        found = true;
      }
    }
    return found;
  }

  /// Completion group for the write completions registered during one packet dispatch.
  public static final class Group implements NativePacketCompletion {
    private final PacketSendCompletionTracker tracker;
    private final NativeConnectionContext connection;
    private final EventLoopHandle eventLoop;
    /**
     * Null until the first accepted registration, which is what empty() reports.
     */
    private ArrayList<Pending> callbacks;
    private boolean completed;

    private Group(
      PacketSendCompletionTracker tracker,
      NativeConnectionContext connection,
      EventLoopHandle eventLoop
    ) {
      this.tracker = tracker;
      this.connection = connection;
      this.eventLoop = eventLoop;
    }

    /**
     * Rejected registrations are not kept; their callback is still delivered with the rejection
     * result.
     */
    public void add(Object owner, PacketSendCompletion completion) {
      Objects.requireNonNull(owner, "owner");
      Objects.requireNonNull(completion, "completion");
      if (this.completed) {
        throw new IllegalStateException("Packet write is already complete");
      }
      var value = new Pending(this.tracker, this.connection, this.eventLoop, owner, completion);
      var rejected = this.tracker.add(value);
      if (rejected != null) {
        value.completeUntrackedOnEventLoop(rejected);
        return;
      }
      if (this.callbacks == null) {
        this.callbacks = new ArrayList<>(1);
      }
      this.callbacks.add(value);
    }

    public boolean empty() {
      return this.callbacks == null;
    }

    @Override
    public void complete(PacketSendResult result) {
      Objects.requireNonNull(result, "result");
      if (this.completed) {
        return;
      }
      this.completed = true;
      if (this.callbacks == null) {
        return;
      }
      for (var value : this.callbacks) {
        value.complete(result);
      }
      this.callbacks.clear();
    }
  }

  /**
   * One registered callback; owner and completion are nulled when claimed, so a claimed entry
   * holds no references to them.
   */
  private static final class Pending {
    private final PacketSendCompletionTracker tracker;
    private final NativeConnectionContext connection;
    private final EventLoopHandle eventLoop;
    private Object owner;
    private PacketSendCompletion completion;

    private Pending(
      PacketSendCompletionTracker tracker,
      NativeConnectionContext connection,
      EventLoopHandle eventLoop,
      Object owner,
      PacketSendCompletion completion
    ) {
      this.tracker = tracker;
      this.connection = connection;
      this.eventLoop = eventLoop;
      this.owner = owner;
      this.completion = completion;
    }

    private void completeOnEventLoop(PacketSendResult result) {
      // On the event loop the callback runs at once; elsewhere it is claimed first and then
      // submitted, and if submission throws it runs on the current thread so it is not lost.
      if (this.eventLoop.inEventLoop()) {
        this.complete(result);
        return;
      }
      var callback = this.claim(result);
      if (callback == null) {
        return;
      }
      try {
        this.eventLoop.execute(callback);
      } catch (RuntimeException failure) {
        callback.run();
      }
    }

    private void completeUntrackedOnEventLoop(PacketSendResult result) {
      // Claimed without touching the map, since the entry was never registered and nothing else
      // can claim it.
      var callback = this.claimUntracked(result);
      if (this.eventLoop.inEventLoop()) {
        callback.run();
        return;
      }
      try {
        this.eventLoop.execute(callback);
      } catch (RuntimeException failure) {
        callback.run();
      }
    }

    private void complete(PacketSendResult result) {
      var callback = this.claim(result);
      if (callback != null) {
        callback.run();
      }
    }

    private Runnable claim(PacketSendResult result) {
      if (!this.tracker.remove(this)) {
        return null;
      }
      return this.claimUntracked(result);
    }

    private Runnable claimUntracked(PacketSendResult result) {
      var callback = this.completion;
      // The owner's class name is kept for logging because the owner reference itself is cleared.
      var ownerType = this.owner.getClass().getName();
      this.completion = null;
      this.owner = null;
      return () -> this.invoke(callback, ownerType, result);
    }

    private void invoke(
      PacketSendCompletion callback,
      String ownerType,
      PacketSendResult result
    ) {
      try {
        callback.onComplete(result);
      } catch (Exception | LinkageError failure) {
        this.tracker.logger.log(
          System.Logger.Level.WARNING,
          "Packet write completion failed: owner=" + ownerType,
          failure
        );
      }
    }
  }
}
