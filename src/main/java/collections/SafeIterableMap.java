/*
 * An insertion-ordered map stored as a doubly linked list of unmodifiable nodes. Every iterator it
 * creates is registered in a weak map, and remove() notifies each registered iterator before
 * unlinking a node so that the iterator can move its cursor or end marker off that node. Lookups
 * walk the list from head in linear time, and subclasses can override findEntry to find nodes
 * faster.
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K,V>> {
  /**
   * First and last nodes: both are null when the map is empty, and they are the same node when it
   * holds one entry.
   */
  Node<K, V> head;
  private Node<K, V> tail;
  private int size = 0;


  /**
   * Iterators are weak keys, so an iterator its caller drops can be collected without being
   * deregistered.
   */
  private WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap<>();

  public Map.Entry<K, V> eldest() {
    return head;
  }

  public Map.Entry<K, V>  newest() {
    return tail;
  }

  @Override
  public Iterator<Map.Entry<K,V>> iterator() {
    // The iterator captures the current tail as its end, so entries added later are not visited;
    // removals still reach it through supportRemove.
    AscendingIterator<K,V> iterator = new AscendingIterator<>(head,tail);
    iterators.put(iterator, false);
    return iterator;
  }

  public Iterator<Map.Entry<K,V>> descendingIterator() {
    // Walks from tail to head and, like iterator(), skips entries added after it was created.
    DescendingIterator<K,V> iterator = new DescendingIterator<>(tail,head);
    iterators.put(iterator, false);
    return iterator;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SafeIterableMap)) {
      return false;
    }
    SafeIterableMap map =(SafeIterableMap) obj;
    // Sizes are compared first, then entries pairwise in iteration order, so maps holding the same
    // entries in a different order are not equal.
    if (size() != map.size()) {
      return false;
    }

    Iterator<Map.Entry<K, V>> iterator1 = iterator();
    Iterator<Map.Entry > iterator2 = map.iterator();

    while (iterator1.hasNext() && iterator2.hasNext()) {
      Map.Entry<K, V> next1 = iterator1.next();
      Object next2 = iterator2.next();

      if ((next1 == null && next2 != null) ||
              ( next1 != null && !next1.equals(next2))) {
        return false;
      }
    }
    return !iterator1.hasNext() && !iterator2.hasNext();
  }

  protected Node<K, V> findEntry(K k) {
    Node<K, V> current = head;
    // Calls equals on each stored key, so a null stored key throws NullPointerException; a null
    // argument simply finds nothing.
    while (current != null&&!current.key.equals(k)) {
      current = current.next;
    }
    return current;
  }

  public IteratorWithAdditions iteratorWithAdditions() {
    // Unlike the other iterators, this one reads head and next links live, so it also visits
    // entries added after it was created.
    IteratorWithAdditions iterator = new IteratorWithAdditions();
    iterators.put(iterator, false);
    return iterator;
  }


  @Override
  public int hashCode() {
    int h = 0;
    Iterator<Map.Entry<K, V>> i = iterator();
    while (i.hasNext()) {
      // The sum of key-hash XOR value-hash per entry does not depend on order, so maps that are
      // equal get equal hash codes.
      h += i.next().hashCode();
    }
    return h;
  }

  /**
   * Appends at the tail without checking for the key; put and SafeHashMap.put look the key up
   * first.
   */
  protected Node<K, V> addEntry(K k, V v) {
    Node<K, V> entry = new Node<>(k, v);
    size++;
    if (tail == null) {
      tail = entry;
      head = tail;
      return entry;
    }
    tail.next = entry;
    entry.prev = tail;
    tail = entry;

    return entry;
  }

  public V put(K key, V value) {
    Node<K, V> entry = findEntry(key);
    // An existing key keeps its old value: put(a,1) followed by put(a,2) returns 1, and a still
    // maps to 1.
    if (entry!=null) {
      return entry.value;
    }
    addEntry(key, value);
    return  null;
  }

  public V remove(K key) {
    Node<K, V> toRemove = findEntry(key);
    if (toRemove == null) {
      return null;
    }
    size--;
    // Iterators are told before unlinking, while the node's prev and next links are still intact,
    // because they step over the removed node through those links.
    if (!iterators.isEmpty()) {
      for(SupportRemove<K, V> iter: iterators.keySet()) {
        iter.supportRemove(toRemove);
      }
    }
    // A null prev means the node was head and a null next means it was tail, so the ends move
    // instead.
    if (toRemove.prev!=null) {
      toRemove.prev.next = toRemove.next;
    } else {
      head = toRemove.next;
    }
    if (toRemove.next != null) {
      toRemove.next.prev = toRemove.prev;
    } else {
      tail = toRemove.prev;
    }
    toRemove.next = null;
    toRemove.prev = null;
    return toRemove.value;
  }

  public int size() {
    return size;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("[");
    Iterator<Map.Entry<K, V>> iterator = iterator();
    while (iterator.hasNext()) {
      // Entries are printed in insertion order, for example [a=1, b=2].
      builder.append(iterator.next().toString());
      if (iterator.hasNext()) {
        builder.append(", ");
      }
    }
    builder
            .append("]");
    return builder.toString();

  }

  /**
   * Hook the map calls on each registered iterator just before a node is unlinked.
   */
  interface SupportRemove<K, V> {
    void supportRemove(Node<K, V> entry);
  }

  static class Node<K,V> implements Map.Entry<K, V> {
    /**
     * Key and value are final and setValue throws, so an entry cannot change after insertion.
     */
    final K key;
    final V value;
    Node<K, V> next;
    Node<K, V> prev;

    Node(K key, V value) {
      this.key = key;
      this.value = value;
    }

    @Override
    public K getKey() {
      return key;
    }

    @Override
    public V getValue() {
      return value;
    }

    @Override
    public V setValue(V o) {
      throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public String toString() {
      return key + "=" + value;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }

      if (!(obj instanceof Node)) {
        return false;
      }

      Node node = (Node) obj;
      // Only another Node can be equal, and a null key or value makes equals and hashCode throw
      // NullPointerException.
      return key.equals(node.key) && value.equals(node.value);
    }

    @Override
    public int hashCode() {
      return key.hashCode() ^ value.hashCode();
    }
  }

  /**
   * Forward follows next and backward follows prev, so the walk goes from head toward tail.
   */
  static class AscendingIterator<K, V> extends ListIterator2<K,V> {

    AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
      super(start, expectedEnd);
    }

    @Override
    Node<K, V> backward(Node<K, V> node) {
      return node.prev;
    }

    @Override
    Node<K, V> forward(Node<K, V> node) {
      return node.next;
    }

  }
  /**
   * Swaps the two directions, so the walk goes from tail toward head.
   */
  private static class DescendingIterator<K, V> extends ListIterator2<K, V>{

    DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
      super(start, expectedEnd);
    }

    @Override
    Node<K,V> backward(Node<K, V> node) {
      return node.next;
    }

    @Override
    Node<K,V> forward(Node<K, V> node) {
      return node.prev;
    }
  }
  /**
   * next is the node the following next() returns and end is the last node to return; a null next
   * means the walk is finished.
   */
  private abstract static class ListIterator2<K, V> implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
    Node<K, V> next;
    Node<K, V> end;


    ListIterator2(Node<K, V> start, Node<K, V> expectedEnd) {
      this.end = expectedEnd;
      this.next = start;
    }

    @Override
    public void supportRemove(Node<K, V> entry) {
      // If the removed node is both the cursor and the end, the walk is over, so both are cleared
      // and the checks below do nothing.
      if(end == entry && entry == next) {
        next = null;
        end = null;
      }
      // Example: ascending over a,b,c with next=b and end=c, removing c moves end back to b, so b
      // is still returned and the walk stops there.
      if( end == entry) {
        end = backward(end);
      }
      // Example: with next=b and end=c, removing b advances next to c; if b had been the end,
      // nextNode would have returned null.
      if (next == entry) {
        next = nextNode();
      }
    }

    private Node<K,V> nextNode() {
      // Returns null right after the end node is reached, or when end was cleared, which keeps
      // entries added later out of the walk.
      if (next == end || end == null) {
        return null;
      }
      return forward(next);
    }

    @Override
    public boolean hasNext() {
      return next != null;
    }

    @Override
    public Map.Entry<K, V> next() {
      // When the walk is finished this returns null rather than throwing.
      Node<K, V> result = next;
      next = nextNode();
      return result;
    }
    abstract Node<K, V> forward(Node<K, V> node);
    abstract Node<K, V> backward(Node<K, V> node);
  }

  private class IteratorWithAdditions implements Iterator<Map.Entry<K,V>> , SupportRemove<K, V>{
    /**
     * beforeStart means the next step starts at head, either because next() was never called or
     * because the current node was removed and had no predecessor.
     */
    private boolean beforeStart = true;
    private Node<K, V> current;
    @Override
    public void supportRemove(Node<K, V> entry) {
      // Stepping back to the removed node's predecessor lets the following next() land on the node
      // after it: removing b from a,b,c with current=b sets current to a, and next() then returns
      // c.
      if (entry == current) {
        current = current.prev;
        beforeStart = current == null;
      }
    }

    @Override
    public boolean hasNext() {
      if (beforeStart) {
        return head != null;
      }
      // Reads current.next live, so a node appended after the cursor reached the tail is still
      // reported.
      return current != null && current.next != null;
    }

    @Override
    public Map.Entry<K, V> next() {
      if (beforeStart) {
        beforeStart = false;
        current = head;
      } else {
        current = current != null ? current.next : null;
      }
      return current;
    }
  }

}
