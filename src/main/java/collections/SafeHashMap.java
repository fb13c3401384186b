/*
 * Keeps the linked-list order of SafeIterableMap but adds a HashMap from each key to its list
 * node, so contains, findEntry and put avoid walking the list.
 */
package collections;

import java.util.HashMap;
import java.util.Map;

public class SafeHashMap<K, V> extends SafeIterableMap<K,V> {
  private HashMap<K, Node<K, V>> entryMap = new HashMap<>();

  public  boolean contains(K key) {
    return entryMap.containsKey(key);
  }
  @Override
  protected Node<K,V> findEntry(K key) {
    return entryMap.get(key);
  }

  @Override
  public V put(K key, V value) {
    Node<K, V> entry = findEntry(key);
    if (entry!=null) {
      return entry.value;
    }
    entryMap.put(key, addEntry(key, value));
    return  null;
  }

  @Override
  public V remove(K key) {
    V removed = super.remove(key);
    // The node is unlinked by super.remove before its index entry is dropped.
    entryMap.remove(key);
    return removed;
  }

  // Returns the entry added just before the given key, or null if the key is absent.
  public Map.Entry<K, V> getEntry(K k) {
    if (contains(k)) {
      // This is also null when the key is the eldest entry, because that node has no prev.
      return entryMap.get(k).prev;
    } else {
      return null;
    }
  }
}
