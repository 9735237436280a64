/*
 * Holds the mutable state of one packet passing through listener dispatch and exposes it as the
 * public send or receive event. Listeners read and change the packet through view(),
 * replaceNativePacket() and setCancelled(). The dispatcher brackets each listener's work with
 * checkpoint() and then commit() or restore(), switches mutability with mutable(), sets the
 * current owner with listenerOwner() and collects sync requests with takeSyncRequest(). finish()
 * turns the final state into a pass, cancel or replace result and attaches any write completions.
 * invalidate() ends the context, after which the public event methods throw.
 */
package beer.devs.nativepackets.core.event;

import beer.devs.nativepackets.adapterapi.NativeConnectionContext;
import beer.devs.nativepackets.adapterapi.NativePacketClassifier;
import beer.devs.nativepackets.adapterapi.NativePacketDirection;
import beer.devs.nativepackets.adapterapi.NativePacketResult;
import beer.devs.nativepackets.adapterapi.NativePacketViewContext;
import beer.devs.nativepackets.api.ConnectionHandle;
import beer.devs.nativepackets.api.InvalidNativePacketException;
import beer.devs.nativepackets.api.PacketDirection;
import beer.devs.nativepackets.api.PacketEvent;
import beer.devs.nativepackets.api.PacketListener;
import beer.devs.nativepackets.api.PacketReceiveEvent;
import beer.devs.nativepackets.api.PacketSendCompletion;
import beer.devs.nativepackets.api.PacketSendEvent;
import beer.devs.nativepackets.api.PacketSendResult;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketView;
import beer.devs.nativepackets.api.ProtocolPhase;
import beer.devs.nativepackets.api.SynchronizedPacketListener;

import java.util.Objects;

/**
 * Internal packet event and dedicated listener state.
 */
public class PacketDispatchContext implements PacketEvent, NativePacketViewContext {
  private final NativeConnectionContext nativeConnection;
  private final ConnectionHandle connection;
  private final NativePacketClassifier classifier;
  private final PacketViewFactoryRegistry viewFactories;
  private final NativePacketDirection nativeDirection;
  private final PacketDirection direction;
  private final ProtocolPhase phase;
  /**
   * The type and packet as dispatch began; finish() compares the current ones to these by identity
   * to tell pass from replace.
   */
  private final PacketType<?> originalType;
  private final Object originalPacket;
  private final PacketSendCompletionTracker completionTracker;
  private final boolean writeCompletionAvailable;
  /**
   * Current type, packet and lazily built view; replaceNativePacket() and restore() change them
   * together so the view always belongs to the current type.
   */
  private PacketType<?> type;
  private Object packet;
  private PacketView view;
  private boolean cancelled;
  /**
   * Cleared by invalidate(); mutable is also toggled by the dispatcher through mutable(), and
   * checkMutable() reports a false value as a MONITOR listener mutation.
   */
  private boolean active = true;
  private boolean mutable = true;

  /**
   * Snapshot taken by checkpoint(); checkpointViewState stays null when there was no view or the
   * factory gave no snapshot, in which case the view's changes were already folded into
   * checkpointPacket.
   */
  private PacketType<?> checkpointType;
  private Object checkpointPacket;
  private Object checkpointViewState;
  private boolean checkpointCancelled;
  /**
   * Null, the current listener owner set by listenerOwner(), or a PacketSyncRequest wrapping that
   * owner once a sync was requested.
   */
  private Object listenerState;
  /**
   * Created on the first afterWrite() call and reused for the rest of this dispatch.
   */
  private PacketSendCompletionTracker.Group writeCompletions;

  PacketDispatchContext(
    NativeConnectionContext nativeConnection,
    ConnectionHandle connection,
    NativePacketClassifier classifier,
    PacketViewFactoryRegistry viewFactories,
    NativePacketDirection nativeDirection,
    PacketType<?> type,
    Object packet,
    PacketSendCompletionTracker completionTracker,
    boolean writeCompletionAvailable
  ) {
    this.nativeConnection = nativeConnection;
    this.connection = connection;
    this.classifier = classifier;
    this.viewFactories = viewFactories;
    this.nativeDirection = nativeDirection;
    // Direction and phase come from the initial type and never change; replaceNativePacket()
    // rejects replacements whose type disagrees with them.
    this.direction = type.direction();
    this.phase = type.phase();
    this.originalType = type;
    this.originalPacket = packet;
    this.completionTracker = completionTracker;
    this.writeCompletionAvailable = writeCompletionAvailable;
    this.type = type;
    this.packet = packet;
  }

  static PacketDispatchContext create(
    NativeConnectionContext nativeConnection,
    ConnectionHandle connection,
    NativePacketClassifier classifier,
    PacketViewFactoryRegistry viewFactories,
    NativePacketDirection direction,
    PacketType<?> type,
    Object packet,
    PacketSendCompletionTracker completionTracker,
    boolean writeCompletionAvailable
  ) {
    // INBOUND yields a Receive event, any other direction a Send event; Receive always passes
    // writeCompletionAvailable as false, so afterWrite() refuses it.
    return direction == NativePacketDirection.INBOUND
      ? new Receive(nativeConnection, connection, classifier, viewFactories, type, packet, completionTracker)
      : new Send(nativeConnection, connection, classifier, viewFactories, type, packet, completionTracker, writeCompletionAvailable);
  }

  @Override
  public ConnectionHandle connection() {
    this.checkActive();
    return this.connection;
  }

  @Override
  public PacketDirection direction() {
    this.checkActive();
    return this.direction;
  }

  @Override
  public ProtocolPhase phase() {
    this.checkActive();
    return this.phase;
  }

  @Override
  public PacketType<?> type() {
    this.checkActive();
    return this.type;
  }

  @Override
  public Object nativePacket() {
    this.checkActive();
    return this.packet;
  }

  @Override
  public <V extends PacketView> V view(Class<V> viewType) {
    this.checkActive();
    Objects.requireNonNull(viewType, "viewType");
    // The first call builds the view from the current type's factory; later calls reuse that view
    // and only check it implements the requested type, so a different incompatible view type
    // throws instead of building a second view.
    if (this.view == null) {
      this.view = this.viewFactories.create(this.type, this.packet, viewType, this);
    } else if (!viewType.isInstance(this.view)) {
      throw new IllegalArgumentException("Current view does not implement " + viewType.getName());
    }
    return viewType.cast(this.view);
  }

  @Override
  public boolean isViewCreated() {
    this.checkActive();
    return this.view != null;
  }

  @Override
  public boolean isCancelled() {
    this.checkActive();
    return this.cancelled;
  }

  @Override
  public void setCancelled(boolean cancelled) {
    this.checkMutable();
    this.cancelled = cancelled;
  }

  @Override
  public void replaceNativePacket(Object nativePacket) {
    this.checkMutable();
    if (nativePacket == null) {
      throw new InvalidNativePacketException("Replacement packet must not be null");
    }

    PacketType<?> replacementType;
    try {
      // The classifier runs with this dispatch's native direction; an IllegalArgumentException
      // from it is rethrown as InvalidNativePacketException with the same message.
      replacementType = this.classifier.classify(this.nativeConnection, this.nativeDirection, nativePacket);
    } catch (IllegalArgumentException failure) {
      throw new InvalidNativePacketException(failure.getMessage());
    }
    // The replacement must keep the event's direction and phase, so a send event can only carry
    // another send packet of the same phase.
    if (replacementType.direction() != this.direction || replacementType.phase() != this.phase) {
      throw new InvalidNativePacketException("Replacement packet direction or phase does not match the current event");
    }

    // The old view belongs to the old packet and type, so it is invalidated with the old type
    // before the fields change; the next view() call builds a fresh one.
    if (this.view != null) {
      this.viewFactories.invalidate(this.view, this.type);
    }
    this.packet = nativePacket;
    this.type = replacementType;
    this.view = null;
  }

  @Override
  public void sync(SynchronizedPacketListener listener) {
    this.requestSync(null, listener);
  }

  @Override
  public void syncGlobal(PacketListener<PacketEvent> listener) {
    this.checkSyncAvailable();
    this.listenerState = PacketSyncRequest.global(this.listenerState, Objects.requireNonNull(listener, "listener"));
  }

  @Override
  public void syncAt(Object platformLocation, SynchronizedPacketListener listener) {
    this.requestSync(Objects.requireNonNull(platformLocation, "platformLocation"), listener);
  }

  @Override
  public void afterWrite(PacketSendCompletion completion) {
    this.checkActive();
    if (this.nativeDirection != NativePacketDirection.OUTBOUND || !this.writeCompletionAvailable) {
      throw new UnsupportedOperationException("This packet dispatch is not an independent outbound write");
    }
    // When a sync was already requested, the owner is read from inside the request, so a
    // completion registered after sync() is still attributed to the listener's owner.
    var owner = this.listenerState instanceof PacketSyncRequest request
      ? request.owner()
      : this.listenerState;
    if (owner == null) {
      throw new IllegalStateException("Write completion requires a listener owner");
    }
    if (this.writeCompletions == null) {
      this.writeCompletions = this.completionTracker.group(this.nativeConnection, this.connection.eventLoop());
    }
    this.writeCompletions.add(owner, completion);
  }

  private void requestSync(Object regionLocation, SynchronizedPacketListener listener) {
    this.checkSyncAvailable();
    this.listenerState = PacketSyncRequest.synchronizedAccess(
      this.listenerState,
      regionLocation,
      Objects.requireNonNull(listener, "listener")
    );
  }

  /**
   * Sync may be requested once per listener turn: listenerState must hold a plain owner, neither
   * null nor an earlier request; takeSyncRequest() puts the plain owner back.
   */
  private void checkSyncAvailable() {
    this.checkMutable();
    if (this.listenerState instanceof PacketSyncRequest) {
      throw new IllegalStateException("Packet synchronization was already requested");
    }
    if (this.listenerState == null) {
      throw new IllegalStateException("Packet synchronization requires a listener owner");
    }
  }

  /**
   * Saves type, cancelled flag and packet so restore() can undo a listener's changes. If a view
   * exists its factory is asked for a snapshot; when it returns null, the view is written into the
   * packet with finish() and dropped, so the saved packet already holds its edits and a new view
   * is built on demand.
   */
  void checkpoint() {
    this.checkpointType = this.type;
    this.checkpointCancelled = this.cancelled;
    this.checkpointViewState = null;

    if (this.view != null) {
      this.checkpointViewState = this.viewFactories.checkpoint(this.view, this.type);
      if (this.checkpointViewState == null) {
        this.packet = this.viewFactories.finish(this.view, this.type);
        this.viewFactories.invalidate(this.view, this.type);
        this.view = null;
      }
    }
    this.checkpointPacket = this.packet;
  }

  /**
   * Invalidates whatever view the listener left, then reinstates the saved type, packet and
   * cancelled flag; a view is rebuilt only when checkpoint() took a snapshot. Must follow
   * checkpoint(), since it reads and then clears the checkpoint fields.
   */
  void restore() {
    if (this.view != null) {
      this.viewFactories.invalidate(this.view, this.type);
    }
    this.type = this.checkpointType;
    this.packet = this.checkpointPacket;
    this.view = this.checkpointViewState == null
      ? null
      : this.viewFactories.restore(this.type, this.packet, this, this.checkpointViewState);
    this.cancelled = this.checkpointCancelled;
    this.clearCheckpoint();
  }

  /**
   * Keeps the listener's changes and only drops the snapshot references.
   */
  void commit() {
    this.clearCheckpoint();
  }

  private void clearCheckpoint() {
    this.checkpointType = null;
    this.checkpointPacket = null;
    this.checkpointViewState = null;
  }

  void mutable(boolean mutable) {
    this.mutable = mutable;
  }

  void listenerOwner(Object owner) {
    this.listenerState = owner;
  }

  /**
   * Returns and removes a pending request, leaving its owner in listenerState so afterWrite() and
   * later sync checks still see an owner; returns null when none was requested.
   */
  PacketSyncRequest takeSyncRequest() {
    if (this.listenerState instanceof PacketSyncRequest request) {
      this.listenerState = request.owner();
      return request;
    }
    return null;
  }

  Object platformPlayer() {
    return this.nativeConnection.platformPlayer();
  }

  Object playerAssociation() {
    return this.nativeConnection.playerAssociation();
  }

  boolean connectionClosed() {
    return this.nativeConnection.closed();
  }

  /**
   * A cancelled event skips view finishing. Otherwise a live view is written back through its
   * factory, and the result is cancel, pass when packet and type are the same objects as at
   * creation, or replace with the current packet; for example, a listener that only reads a view
   * whose factory returns the same packet object yields pass.
   */
  NativePacketResult finish() {
    this.checkActive();
    if (!this.cancelled && this.view != null) {
      var finalized = this.viewFactories.finish(this.view, this.type);
      if (finalized != this.packet) {
        this.packet = finalized;
      }
    }
    NativePacketResult result = this.cancelled
      ? NativePacketResult.cancel()
      : this.packet == this.originalPacket && this.type == this.originalType
        ? NativePacketResult.pass()
        : NativePacketResult.replace(this.packet);
    // Completions are attached only when at least one was accepted; rejected registrations never
    // enter the group, so empty() stays true for them.
    if (this.writeCompletions != null && !this.writeCompletions.empty()) {
      result = result.withWriteCompletion(this.writeCompletions);
    }
    return result;
  }

  /**
   * Completes the collected completions with a failure and drops the group, so a later finish()
   * attaches none.
   */
  void failWriteCompletions(Throwable failure) {
    if (this.writeCompletions != null) {
      this.writeCompletions.complete(PacketSendResult.failed(failure));
      this.writeCompletions = null;
    }
  }

  /**
   * Releases any view, blocks all further public calls and drops owner and checkpoint references.
   */
  void invalidate() {
    if (this.view != null) {
      this.viewFactories.invalidate(this.view, this.type);
    }
    this.active = false;
    this.mutable = false;
    this.listenerState = null;
    this.view = null;
    this.clearCheckpoint();
  }

  /**
   * Verifies that this context has not expired.
   */
  @Override
  public void checkActive() {
    if (!this.active) {
      throw new IllegalStateException("Packet event is no longer valid");
    }
  }

  /**
   * Verifies that this context is mutable.
   */
  @Override
  public void checkMutable() {
    this.checkActive();
    if (!this.mutable) {
      throw new IllegalStateException("MONITOR listeners cannot mutate packet events");
    }
  }

  /**
   * Concrete send event chosen by create(); it only fixes OUTBOUND as the native direction.
   */
  private static final class Send extends PacketDispatchContext implements PacketSendEvent {
    private Send(
      NativeConnectionContext nativeConnection,
      ConnectionHandle connection,
      NativePacketClassifier classifier,
      PacketViewFactoryRegistry viewFactories,
      PacketType<?> type,
      Object packet,
      PacketSendCompletionTracker completionTracker,
      boolean writeCompletionAvailable
    ) {
      super(nativeConnection, connection, classifier, viewFactories,
        NativePacketDirection.OUTBOUND, type, packet, completionTracker, writeCompletionAvailable);
    }
  }

  /**
   * Concrete receive event chosen by create(); it fixes INBOUND and disables write completions.
   */
  private static final class Receive extends PacketDispatchContext implements PacketReceiveEvent {
    private Receive(
      NativeConnectionContext nativeConnection,
      ConnectionHandle connection,
      NativePacketClassifier classifier,
      PacketViewFactoryRegistry viewFactories,
      PacketType<?> type,
      Object packet,
      PacketSendCompletionTracker completionTracker
    ) {
      super(nativeConnection, connection, classifier, viewFactories,
        NativePacketDirection.INBOUND, type, packet, completionTracker, false);
    }
  }

}
