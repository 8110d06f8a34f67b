/*
 * A singly linked cell holding one value and a reference to the next cell.
 */
package unnamed;

public final class Node {
    public Node next;
    public Object value;
}
