/*
 * A growable ring buffer of ints in which addLast writes at tail and wraps with mask. The capacity
 * is always a power of two, and mask is always the capacity minus one.
 */
package unnamed;

public final class IntQueue {
    public int head;
    public int mask = 7;
    public int[] elements = new int[8];
    public int tail;

    public final void addLast(int value) {
        int[] array = this.elements;
        int oldTail = this.tail;
        array[oldTail] = value;
        int next = (oldTail + 1) & this.mask;
        this.tail = next;
        // Growing as soon as tail meets head keeps head == tail meaning empty. Example: capacity 8
        // with head 3 copies slots 3 to 7, then slots 0 to 2, into a 16-slot array, leaving head
        // 0, tail 8 and mask 15.
        if (next == this.head) {
            // full: double the capacity and unwrap the ring
            int[] old = this.elements;
            int length = old.length;
            int headCount = length - this.head;
            int newCapacity = length << 1;
            if (newCapacity < 0) {
                throw new RuntimeException("Max array capacity exceeded");
            }
            int[] grown = new int[newCapacity];
            System.arraycopy(old, this.head, grown, 0, headCount);
            System.arraycopy(this.elements, 0, grown, headCount, this.head);
            this.elements = grown;
            this.head = 0;
            this.tail = length;
            this.mask = newCapacity - 1;
        }
    }
}
