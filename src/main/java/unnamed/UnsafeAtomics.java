/*
 * Performs the atomic field updates for FutureCell and WaiterNode through sun.misc.Unsafe. The static
 * block obtains an Unsafe instance and the memory offsets of three FutureCell fields and two
 * WaiterNode fields, and the instance methods use those offsets for plain writes and compare-and-swap.
 * clearState and clearWaiters build on the CAS methods to swap in the NULL and TOMBSTONE markers
 * and return what they replaced.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

public final class UnsafeAtomics extends IptvUtils {

  public static final Unsafe UNSAFE;
  public static final long waitersOffset;
  public static final long stateOffset;
  public static final long valueOffset;
  public static final long nextOffset;
  public static final long threadOffset;

  @Override
  public ListenerNode getAndClearListeners(FutureCell async) {
    ListenerNode state;
    do {
      // Rereads the field on each try; if it already holds NULL the loop stops and returns NULL,
      // otherwise the swapped-out state is returned.
      state = async.listeners;
      if (ListenerNode.TOMBSTONE == state) {
        break;
      }
    }
    while(!casListeners(async, state, ListenerNode.TOMBSTONE));

    return state;
  }

  @Override
  public WaiterNode getAndClearWaiters(FutureCell async) {
    WaiterNode waiters;
    do {
      // Same pattern with TOMBSTONE: when waiters already hold it, TOMBSTONE is returned without a
      // write.
      waiters = async.waiters;
      if (WaiterNode.TOMBSTONE == waiters) {
        break;
      }
    }
    while(!casWaiters(async, waiters, WaiterNode.TOMBSTONE));

    return waiters;
  }

  @Override
  public void putThread(WaiterNode waiter, Thread thread) {
    // putObject is a plain, non-volatile write.
    UNSAFE.putObject(waiter, threadOffset, thread);
  }

  @Override
  public void putNext(WaiterNode waiter, WaiterNode next) {
    UNSAFE.putObject(waiter, nextOffset, next);
  }

  /**
   * CAS Waiters field.
   */
  @Override
  public boolean casWaiters(FutureCell async, WaiterNode expect, WaiterNode update) {
    do {
      // After a failed swap it retries while the field still reads as expect, returns false once
      // another value is seen, and returns true on success.
      if (!UNSAFE.compareAndSwapObject(async, waitersOffset, expect, update)) {
        if (UNSAFE.getObject(async, waitersOffset) == expect) {
          continue;
        }
        return false;
      }
      return true;
    }
    while(true);
  }

  /** CAS state field. */
  @Override
  public boolean casListeners(FutureCell async, ListenerNode expect, ListenerNode update) {
    do {
      // Same retry rule as casWaiters, applied to the state field; casValue does likewise for the
      // value field.
      if (!UNSAFE.compareAndSwapObject(async, stateOffset, expect, update)) {
        if (UNSAFE.getObject(async, stateOffset) == expect) {
          continue;
        }
        return false;
      }
      return true;
    }
    while(true);
  }

  /** CAS value field. */
  @Override
  public boolean casValue(FutureCell async, Object expect, Object update) {
    do {
      if (!UNSAFE.compareAndSwapObject(async, valueOffset, expect, update)) {
        if (UNSAFE.getObject(async, valueOffset) == expect) {
          continue;
        }
        return false;
      }
      return true;
    }
    while(true);
  }

  static {
    Unsafe unsafe;
    try {
      // getUnsafe throws SecurityException for callers outside the boot class path, so the
      // privileged UnsafeAccessAction is tried next.
      unsafe = Unsafe.getUnsafe();
    } catch (SecurityException tryReflectionInstead) {
      try {
        unsafe = (Unsafe) AccessController.doPrivileged(new UnsafeAccessAction());
      } catch (PrivilegedActionException possiblyHiddenFromUs) {
        throw new RuntimeException("Could not initialize intrinsics", possiblyHiddenFromUs.getCause());
      }
    }
    // The field offsets are resolved by the declared field names of FutureCell and WaiterNode.
    try {
      // A field missing under these names raises NoSuchFieldException and fails class
      // initialisation with a RuntimeException.
      waitersOffset = unsafe.objectFieldOffset(FutureCell.class
          .getDeclaredField("waiters"));
      stateOffset = unsafe.objectFieldOffset(FutureCell.class
          .getDeclaredField("listeners"));
      valueOffset = unsafe.objectFieldOffset(FutureCell.class
          .getDeclaredField("value"));
      threadOffset = unsafe.objectFieldOffset(WaiterNode.class
          .getDeclaredField("thread"));
      nextOffset = unsafe.objectFieldOffset(WaiterNode.class
          .getDeclaredField("next"));
      UNSAFE = unsafe;
    } catch (NoSuchFieldException ex) {
      throw new RuntimeException(ex);
    }
  }
}
