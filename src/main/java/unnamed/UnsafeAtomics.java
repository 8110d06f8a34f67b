/*
 * Performs the atomic field updates for AsyncState and Waiter through sun.misc.Unsafe. The static
 * block obtains an Unsafe instance and the memory offsets of three AsyncState fields and two
 * Waiter fields, and the instance methods use those offsets for plain writes and compare-and-swap.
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
  public State clearState(AsyncState async) {
    State state;
    do {
      // Rereads the field on each try; if it already holds NULL the loop stops and returns NULL,
      // otherwise the swapped-out state is returned.
      state = async.b;
      if (State.NULL == state) {
        break;
      }
    }
    while(!casState(async, state, State.NULL));

    return state;
  }

  @Override
  public Waiter clearWaiters(AsyncState async) {
    Waiter waiters;
    do {
      // Same pattern with TOMBSTONE: when waiters already hold it, TOMBSTONE is returned without a
      // write.
      waiters = async.c;
      if (Waiter.TOMBSTONE == waiters) {
        break;
      }
    }
    while(!casWaiters(async, waiters, Waiter.TOMBSTONE));

    return waiters;
  }

  @Override
  public void setThread(Waiter waiter, Thread thread) {
    // putObject is a plain, non-volatile write.
    UNSAFE.putObject(waiter, threadOffset, thread);
  }

  @Override
  public void setNext(Waiter waiter, Waiter next) {
    UNSAFE.putObject(waiter, nextOffset, next);
  }

  /**
   * CAS Waiters field.
   */
  @Override
  public boolean casWaiters(AsyncState async, Waiter expect, Waiter update) {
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
  public boolean casState(AsyncState async, State expect, State update) {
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
  public boolean casValue(AsyncState async, Object expect, Object update) {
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
    // The field offsets are resolved by the declared field names of AsyncState and Waiter.
    try {
      // A field missing under these names raises NoSuchFieldException and fails class
      // initialisation with a RuntimeException.
      waitersOffset = unsafe.objectFieldOffset(AsyncState.class
          .getDeclaredField("c"));
      stateOffset = unsafe.objectFieldOffset(AsyncState.class
          .getDeclaredField("b"));
      valueOffset = unsafe.objectFieldOffset(AsyncState.class
          .getDeclaredField("a"));
      threadOffset = unsafe.objectFieldOffset(Waiter.class
          .getDeclaredField("a"));
      nextOffset = unsafe.objectFieldOffset(Waiter.class
          .getDeclaredField("b"));
      UNSAFE = unsafe;
    } catch (NoSuchFieldException ex) {
      throw new RuntimeException(ex);
    }
  }
}
